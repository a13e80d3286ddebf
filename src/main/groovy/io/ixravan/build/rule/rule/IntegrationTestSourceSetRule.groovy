/*
 * Gradle model rule that, when the tasks model is mutated, adds an integrationTest source set
 * reading src/integrationtest and a Test task that runs its compiled classes, ordered after test
 * and required by check.
 */
package io.ixravan.build.rule.rule

import org.gradle.api.Task
import org.gradle.api.plugins.Convention
import org.gradle.api.plugins.ExtensionContainer
import org.gradle.api.plugins.JavaPluginConvention
import org.gradle.api.tasks.testing.Test
import org.gradle.model.ModelMap
import org.gradle.model.Mutate
import org.gradle.model.Path
import org.gradle.model.RuleSource

class IntegrationTestSourceSetRule extends RuleSource {

  @Mutate
  void addIntegrationTestSourceSet(@Path("tasks") ModelMap<Task> tasks, ExtensionContainer extensions) {
    // The extension container is cast to Convention to reach the Java plugin convention.
    JavaPluginConvention javaPluginConvention = ((Convention) extensions).getPlugin(JavaPluginConvention)
    javaPluginConvention.sourceSets {
      integrationTest {
        java.srcDir new File('src/integrationtest/java')
        resources.srcDir new File('src/integrationtest/resources')
        // Main output plus the testRuntime configuration let integration tests see production
        // classes and unit-test dependencies.
        compileClasspath += javaPluginConvention.sourceSets.main.output + javaPluginConvention.project.configurations.testRuntime
        runtimeClasspath += output + compileClasspath
      }
    }

    tasks.create("integrationTest", Test) {
      description = 'Runs the integration tests.'
      group = 'verification'
      testClassesDirs = javaPluginConvention.sourceSets.integrationTest.output.classesDirs
      classpath = javaPluginConvention.sourceSets.integrationTest.runtimeClasspath
    }

    // mustRunAfter only orders the two tasks; it does not make integrationTest trigger test.
    tasks.integrationTest.mustRunAfter('test')
    tasks.check.dependsOn('integrationTest')
  }

}
