/*
 * Self-typed contract for models that carry extra environment variables and optional IntelliJ
 * options.
 */
package com.jetbrains.toolbox.datamodel

interface WithAdditionalEnvironmentVariables<T : WithAdditionalEnvironmentVariables<T>> {
    val additionalEnvironmentVariables: Map<String, String>
    val intellijOptions: AdditionalInstallStep.IntelliJOptions?
    operator fun plus(env: Pair<String, String>): T
}
