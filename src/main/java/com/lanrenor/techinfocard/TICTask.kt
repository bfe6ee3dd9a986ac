/*
 * Writes a plain-text card to build/techinfocard/techinfocard.txt with the defaultConfig entries
 * of build.gradle and the permissions of AndroidManifest.xml. action checks the extension that the
 * plugin registered, calls buildTechInfoCard, then reports whether the output exists and has text.
 * Each kept defaultConfig line goes through processLine, which labels SDK levels with
 * processSDKVersion and splits other camelCase keys into lowercase words.
 */
package com.lanrenor.techinfocard

import java.io.File
import javax.naming.ConfigurationException
import org.gradle.api.DefaultTask
import org.gradle.api.tasks.CacheableTask
import org.gradle.api.tasks.InputFile
import org.gradle.api.tasks.OutputFile
import org.gradle.api.tasks.TaskAction

internal const val outputFile = "techinfocard/techinfocard.txt"

internal const val manifestPath = "src/main/AndroidManifest.xml"

internal const val buildGradlePath = "build.gradle"

internal const val LINE_TERMINATE_SIGN = "}"

internal val EXCLUDED_DEFAULTCONFIG_LINES = listOf("buildConfigField",
    "resValue",
    "testInstrumentationRunner",
    "buildConfigField",
    LINE_TERMINATE_SIGN)

@CacheableTask
open class TICTask : DefaultTask() {

    @OutputFile
    var output: File = project.file("${project.buildDir}/$outputFile")
    @InputFile
    var manifest : File = project.file("${project.projectDir}/$manifestPath")
    @InputFile
    var buildGradle : File = project.file("${project.projectDir}/$buildGradlePath")

    @TaskAction
    fun action() {
        // findByName returns null if the plugin never created the extension, and the cast then
        // throws, so this task relies on TICPlugin.apply having run.
        val extension = project.extensions.findByName("techinfocard") as TICExtension
        if(!extension.enabled)
            return
        println("Building TechInfoCard...")
        println("Searching for manifest in $manifest...")
        println("Searching for build.gradle in $buildGradle...")
        this.buildTechInfoCard()
        if(this.output.run { exists() && readText().isNotEmpty() })
            println("TechInfoCard built and ready in ${output.absolutePath}!")
        else
            println("Something went wrong.")
    }

    private fun buildTechInfoCard() {
        this.output.createNewFile()


        // createNewFile leaves an existing file in place, so writing empty text truncates the
        // previous card before the sections are appended.
        output.writeText("")

        output.appendText("Build info:\n")
        output.appendText("===============================\n")

        val lines = buildGradle.readLines().map { line: String -> line.trim() }
        // Lines are trimmed, so an indented defaultConfig is still found; without one the task
        // stops with an exception.
        var configStart: Int = lines.indexOfFirst { it.startsWith("defaultConfig") }

        if(configStart == -1) {
            throw ConfigurationException("deafultConfig not found in build.gradle!")
        }

        var line = lines[configStart]
        // Depth is the running brace balance; for "defaultConfig {" it starts at 1, and the loop
        // ends once it is back to 0 on a line containing a closing brace.
        var depth = line.count { it == '{' } - line.count { it == '}' }

        // Walk the defaultConfig block until its closing brace
        while (depth > 0 || !line.contains(LINE_TERMINATE_SIGN)) {
            line = lines[++configStart]
            depth += line.count { it == '{' } - line.count { it == '}' }
            // A line is written only if it has none of the excluded prefixes, does not start with
            // a closing brace and is not blank.
            if(EXCLUDED_DEFAULTCONFIG_LINES.all { line.startsWith(it).not() }
                && line.startsWith(LINE_TERMINATE_SIGN).not()
                && line.isNotEmpty())
                output.appendText(processLine(line) + "\n")
        }

        output.appendText("===============================\n")
        output.appendText("\n")
        output.appendText("Permissions used:\n")
        output.appendText("===============================\n")
        val manifestLines = manifest.readLines().map { it.trim() }
        for(line in manifestLines) {
            if(line.startsWith("<uses-permission")) {
                // The attribute must be on the same line; <uses-permission
                // android:name="android.permission.INTERNET" /> yields "INTERNET", quotes
                // included.
                var permission = line.substringAfter("<uses-permission android:name=")
                    .replace("/>", "").replace("android.permission.", "")
                output.appendText("${permission.trim()}\n")
            }
        }
        output.appendText("===============================\n")
    }

    private fun processLine(line: String): String {
        // The value is what remains after removing the key and any '=', so "minSdkVersion = 21"
        // gives 21; a non-numeric value is printed as it is.
        return if(line.startsWith("minSdkVersion")) {
            val processed = line.replace("minSdkVersion", "").replace("=", "").trim()
            "minimum supported OS version is ${processed.toIntOrNull()?.let { processSDKVersion(it) } ?: processed}"
        }
        else if(line.startsWith("targetSdkVersion")) {
            val processed = line.replace("targetSdkVersion", "").replace("=", "").trim()
            "maximum supported OS version is ${processed.toIntOrNull()?.let { processSDKVersion(it) } ?: processed}"
        }
        else if(line.startsWith("vectorDrawables.useSupportLibrary"))
            "vector graphics for OS versions lower than Android 5.0 (API level 21) are enabled: " +
                    line.split(" ").last()
        else {
            // Splits before each capital and lowercases the parts, so "versionCode 1" becomes
            // "version code 1".
            line.split(Regex("(?=[A-Z])")).joinToString(" ") {
                it.toLowerCase()
            }
        }
    }
}
