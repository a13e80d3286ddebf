/*
 * Gradle model rule that, when a wrapper task exists, pins it to one Gradle version and selects
 * the binary-only distribution.
 */
package io.ixravan.build.rule

import org.gradle.api.Task
import org.gradle.api.tasks.wrapper.Wrapper.DistributionType
import org.gradle.model.ModelMap
import org.gradle.model.Mutate
import org.gradle.model.Path
import org.gradle.model.RuleSource

class GradleWrapperRule extends RuleSource {

    @Mutate
    public void configureGradleWrapper(@Path("tasks") ModelMap<Task> tasks) {
        def wrapperTask = tasks.get('wrapper')

        if (wrapperTask) {
            wrapperTask.configure {
                gradleVersion = '5.6.3'
                distributionType = DistributionType.BIN
                // The wrapper checks the downloaded distribution against this SHA-256 sum, so it
                // must change together with gradleVersion.
                distributionSha256Sum = '60a6d8f687e3e7a4bc901cc6bc3db190efae0f02f0cc697e323e0f9336f224a3'
            }
        }
    }

}
