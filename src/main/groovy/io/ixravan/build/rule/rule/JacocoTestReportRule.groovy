/*
 * Model rule that adjusts the existing jacocoTestReport task so that only the HTML report is
 * produced, written to jacocoHtml under the project build directory.
 */
package io.ixravan.build.rule.rule

import org.gradle.api.Task
import org.gradle.model.ModelMap
import org.gradle.model.Mutate
import org.gradle.model.Path
import org.gradle.model.RuleSource

class JacocoTestReportRule extends RuleSource {

  @Mutate
  void configureJacocoTestReportTask(@Path("tasks") ModelMap<Task> tasks) {
    def task = tasks.get('jacocoTestReport')

    task.configure {
      reports {
        xml.enabled(false)
        csv.enabled(false)
        // The path is resolved from the project's build directory when the configure block runs.
        html.destination(new File("${task.project.buildDir.path}/jacocoHtml"))
      }
    }
  }

}
