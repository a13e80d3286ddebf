/*
 * Mutates the model's task container to set up JaCoCo HTML coverage reports: the standard report
 * runs after the test task, and a second report is created for integrationTest when that task
 * exists.
 */
package io.ixravan.build.rule

import org.gradle.api.Task
import org.gradle.api.plugins.Convention
import org.gradle.api.plugins.ExtensionContainer
import org.gradle.api.plugins.JavaPluginConvention
import org.gradle.model.ModelMap
import org.gradle.model.Mutate
import org.gradle.model.Path
import org.gradle.model.RuleSource
import org.gradle.testing.jacoco.tasks.JacocoReport

/**
 * Defines the configuration for JaCoCo report tasks
 */
class JacocoTestReportRule extends RuleSource {

    @Mutate
    void configureJacocoTestReportTasks(@Path("tasks") ModelMap<Task> tasks, ExtensionContainer extensions) {
        // The extension container is cast to Convention to reach the Java plugin's source sets,
        // which the integration report uses.
        JavaPluginConvention convention = ((Convention) extensions).getPlugin(JavaPluginConvention.class)

        // jacocoTestReport task
        tasks.jacocoTestReport.configure {
            reports {
                xml.enabled false
                csv.enabled false
                html.destination new File("${task.project.buildDir.path}/jacocoHtml")
            }
        }
        // The test task runs first, so the report reads the execution data that run has just
        // recorded.
        tasks.jacocoTestReport.dependsOn tasks.test

        // jacocoIntegrationTestReport task - if the integrationTest task is available
        if (tasks.get('integrationTest')) {
            // Only reached when the project defines integrationTest; the task is created here by
            // name, so no task called jacocoIntegrationTestReport may already exist.
            tasks.create('jacocoIntegrationTestReport', JacocoReport) {
                description = 'Generates code coverage report for the integrationTest task.'
                group = 'verification'
            }
            tasks.jacocoIntegrationTestReport.configure {
                // sourceSets() waits for afterEvaluate, which has passed when model rules run
                sourceDirectories = convention.sourceSets.main.allJava.sourceDirectories
                classDirectories = convention.sourceSets.main.output
                // Reads the coverage data recorded by the integrationTest task.
                executionData tasks.integrationTest
                reports {
                    xml.enabled  = false
                    csv.enabled = false
                    html.destination new File("${task.project.buildDir.path}/jacocoIntegrationTestHtml")
                }
            }
            tasks.jacocoIntegrationTestReport.dependsOn tasks.integrationTest
        }
    }
}
