/*
 * Gradle model rule that creates the task pushing the project's docker image. The image is named
 * after the project unless the build script sets another baseName on the task.
 */
package io.ixravan.build.rule

import io.ixravan.build.rule.task.DockerPushImageTask
import org.gradle.api.Task
import org.gradle.api.plugins.Convention
import org.gradle.api.plugins.ExtensionContainer
import org.gradle.api.plugins.JavaPluginConvention
import org.gradle.model.ModelMap
import org.gradle.model.Mutate
import org.gradle.model.Path
import org.gradle.model.RuleSource

class DockerImageRule extends RuleSource {

    @Mutate
    void addDockerPushImageTask(@Path("tasks") ModelMap<Task> tasks, ExtensionContainer extensions) {
        def project = ((Convention) extensions).getPlugin(JavaPluginConvention).project

        tasks.create('dockerPushImage', DockerPushImageTask) {
            baseName = project.name
        }
    }
}
