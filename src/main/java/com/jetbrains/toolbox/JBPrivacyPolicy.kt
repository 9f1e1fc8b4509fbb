package com.jetbrains.toolbox

interface JBPrivacyPolicy {
    /** Check if the privacy document has been accepted.  */
    val isAccepted: Boolean

    /**
     * Call this to accept the privacy document.
     *
     * @param accepted True if the user accepted the privacy document, false otherwise.
     */
    suspend fun accept(accepted: Boolean)

}
