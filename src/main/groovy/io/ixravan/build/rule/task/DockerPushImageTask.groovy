/*
 * Gradle Exec task that runs docker push on the image named by baseName, then logs the captured
 * output once the command has finished.
 */
package io.ixravan.build.rule.task

import org.gradle.api.tasks.Exec
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.TaskAction

class DockerPushImageTask extends Exec {

    @Input
    String baseName

    DockerPushImageTask() {
        group 'Ixravan Docker'
        description 'Pushes a docker image to the currently logged in repository.'
    }

    @Override
    @TaskAction
    void exec() {
        def stdout = new ByteArrayOutputStream()

        commandLine 'docker', 'push', baseName

        // Output is buffered in memory rather than shown on the console.
        standardOutput = stdout

        super.exec()

        logger.info("Output: ${stdout}")
    }

}
