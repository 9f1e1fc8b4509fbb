package com.jetbrains.toolbox.datamodel

/**
 * The interface languages; [toString] gives the language tag.
 */
enum class UILanguage(private val tag: String) {
    DE("de"),
    EN("en"),
    ES_ES("es-ES"),
    FR("fr"),
    JA("ja"),
    KO("ko"),
    PT_BR("pt-BR"),
    RU("ru"),
    ZH_CN("zh-CN");

    /**
     * Returns the tag, not the constant name: PT_BR prints as pt-BR.
     */
    override fun toString(): String = tag
}
