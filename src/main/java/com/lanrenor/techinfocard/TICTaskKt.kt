@file:JvmName("TICTaskKt")

package com.lanrenor.techinfocard

internal const val outputFile = "techinfocard/techinfocard.txt"

internal const val manifestPath = "src/main/AndroidManifest.xml"

internal const val buildGradlePath = "build.gradle"

internal const val LINE_TERMINATE_SIGN = "}"

internal val EXCLUDED_DEFAULTCONFIG_LINES = listOf("buildConfigField",
    "resValue",
    "testInstrumentationRunner",
    "buildConfigField",
    LINE_TERMINATE_SIGN)
