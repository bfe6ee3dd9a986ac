/*
 * Checks that applying the plugin registers a generateTechInfoCard task that turns the
 * defaultConfig block of build.gradle and the manifest's permissions into a text card. Each test
 * gets a fresh project in a temporary folder from task(), runs action() directly and then checks
 * the output file.
 */
package com.lanrenor.techinfocard

import java.io.File
import javax.naming.ConfigurationException
import org.gradle.testfixtures.ProjectBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class TICPluginTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Wraps the given text in an android block, adds a manifest with two permissions and applies
     * the plugin by its id.
     */
    private fun task(defaultConfig: String): TICTask {
        val dir = folder.root
        File(dir, "build.gradle").writeText("android {\n$defaultConfig}\n")
        File(dir, "src/main").mkdirs()
        File(dir, "src/main/AndroidManifest.xml").writeText("""<manifest>
            <uses-permission android:name="android.permission.INTERNET" />
            <uses-permission android:name="android.permission.CAMERA"/>
        </manifest>""")
        val project = ProjectBuilder.builder().withProjectDir(dir).build()
        project.pluginManager.apply("com.lanrenor.techinfocard")
        val task = project.tasks.getByName("generateTechInfoCard") as TICTask
        // Creates the output file's parent directory before any test runs the action.
        task.output.parentFile.mkdirs()
        return task
    }

    /**
     * Uses Groovy style with no equals signs, and ends with a newline so that the android block's
     * closing brace sits on its own line.
     */
    private val defaultConfig = """    defaultConfig {
        applicationId "com.example.app"
        minSdkVersion 21
        targetSdkVersion 33
        versionCode 1
        testInstrumentationRunner "androidx.test.runner.AndroidJUnitRunner"
        vectorDrawables.useSupportLibrary = true
    }
"""

    @Test
    fun writesTheCard() {
        val task = task(defaultConfig)
        task.action()
        assertEquals("""Build info:
===============================
application id "com.example.app"
minimum supported OS version is 21, Android Lollipop	5.0
maximum supported OS version is Unknown
version code 1
vector graphics for OS versions lower than Android 5.0 (API level 21) are enabled: true
===============================

Permissions used:
===============================
"INTERNET"
"CAMERA"
===============================
""", task.output.readText())
    }

    @Test
    fun readsSettingsInOtherForms() {
        // Mixes assignment syntax, a value that is not a literal, and nested blocks; the expected
        // card repeats these lines with camelCase names split into words.
        val task = task("""    defaultConfig {
        minSdkVersion = 21
        targetSdkVersion rootProject.ext.targetSdk
        ndk { abiFilters "x86" }
        externalNativeBuild {
            cmake {
                cppFlags ""
            }
        }
        versionCode 1
    }
""")
        task.action()
        // Compares only the Build info section, which is the text before the first blank line; the
        // added newline restores the one that substringBefore cuts off.
        assertEquals("""Build info:
===============================
minimum supported OS version is 21, Android Lollipop	5.0
maximum supported OS version is rootProject.ext.targetSdk
ndk { abi filters "x86" }
external native build {
cmake {
cpp flags ""
version code 1
===============================
""", task.output.readText().substringBefore("\n\n") + "\n")
    }

    @Test
    fun writesNoCardWhenDisabled() {
        val task = task(defaultConfig)
        (task.project.extensions.getByName("techinfocard") as TICExtension).enabled = false
        task.action()
        assertFalse(task.output.exists())
    }

    /**
     * An empty argument leaves build.gradle as just "android {\n}\n", and that must throw.
     */
    @Test(expected = ConfigurationException::class)
    fun failsWithoutDefaultConfig() {
        task("").action()
    }
}
