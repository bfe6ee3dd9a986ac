package com.lanrenor.techinfocard

/**
 * Open so Gradle can decorate it when creating the extension.
 */
open class TICExtension {

    /**
     * Determines whether to run the plugin or not
     * By default, the plugin is enabled.
     */
    var enabled: Boolean = true
}
