// Stand-in for the two helpers of Gradle 5's Kotlin DSL that TICPlugin calls; compile time only.
package org.gradle.kotlin.dsl

import org.gradle.api.Task
import org.gradle.api.plugins.ExtensionContainer
import org.gradle.api.tasks.TaskContainer

inline fun <reified T : Any> ExtensionContainer.create(name: String, vararg constructionArguments: Any): T =
    create(name, T::class.java, *constructionArguments)

inline fun <reified T : Task> TaskContainer.create(name: String, configuration: T.() -> Unit): T =
    create(name, T::class.java).apply(configuration)
