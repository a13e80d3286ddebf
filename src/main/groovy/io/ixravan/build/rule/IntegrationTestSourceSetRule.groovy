/*
 * Model rule that adds an integrationTest source set and a matching Test task. The source set is
 * declared first because the task reads its compiled class directories and runtime classpath. The
 * task is only ordered after unit tests and is not made to depend on them.
 */
package io.ixravan.build.rule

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
    public void addIntegrationTestSourceSet(@Path("tasks") ModelMap<Task> tasks, ExtensionContainer extensions) {
        // the extension container also acts as the project convention
        JavaPluginConvention convention = ((Convention) extensions).getPlugin(JavaPluginConvention)

        convention.sourceSets {
            integrationTest {
                java.srcDir(new File("src/integrationtest/java"))
                resources.srcDir(new File("src/integrationtest/resources"))
                // Integration code compiles against the main classes plus everything the unit-test
                // runtime sees.
                compileClasspath += convention.sourceSets.main.output + convention.project.configurations.testRuntime
                // The runtime classpath adds the set's own compiled output on top of that compile
                // classpath.
                runtimeClasspath += output + compileClasspath
            }
        }

        tasks.create("integrationTest", Test) {
            description = "Runs the integration tests."
            group = "verification"
            testClassesDirs = convention.sourceSets.integrationTest.output.classesDirs
            classpath = convention.sourceSets.integrationTest.runtimeClasspath
        }

        tasks.integrationTest.mustRunAfter("test")
    }
}
