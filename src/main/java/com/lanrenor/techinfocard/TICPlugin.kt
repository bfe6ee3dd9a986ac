/*
 * Registers the techinfocard extension and a generateTechInfoCard task in the techinfocard group,
 * and after project evaluation prints a banner only when the extension is enabled.
 */
package com.lanrenor.techinfocard

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.kotlin.dsl.create

open class TICPlugin : Plugin<Project> {

    override fun apply(project: Project) {
        val extension = project.extensions.create<TICExtension>("techinfocard")
        project.afterEvaluate {
            if(!extension.enabled) return@afterEvaluate
            println("TechInfoCard - from Lanrenor with <3")
        }
        project.tasks.create<TICTask>(name = "generateTechInfoCard") {
            group = "techinfocard"
            description = "Generates the tech info card :)"
        }
    }
}
