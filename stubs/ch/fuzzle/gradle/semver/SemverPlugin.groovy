/*
 * Stand-in for the semver Gradle plugin, which only the Gradle plugin portal serves. It registers
 * the plugin id ch.fuzzle.gradle.semver so that BuildPlugin can apply it, and does nothing else.
 * It lies on the classpath of the tests and of the example build only, never in the plugin's jar.
 */
package ch.fuzzle.gradle.semver

import org.gradle.api.Plugin
import org.gradle.api.Project

class SemverPlugin implements Plugin<Project> {

    @Override
    void apply(Project project) {
    }
}
