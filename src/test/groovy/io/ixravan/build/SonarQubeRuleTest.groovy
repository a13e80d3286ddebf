/*
 * Checks the sonarqube properties of a single-project build, and checks that a multi-project build
 * gets no sonarqube task.
 */
package io.ixravan.build

import org.junit.Test

class SonarQubeRuleTest {

    @Test
    void dumpsTheProjectPropertiesAndLeavesMultiProjectBuildsWithout() {
        GradleBuild build = new GradleBuild('lib', """apply plugin: 'io.ixravan.build'
description = 'A library.'
version = '1.2'
""")
        build.file('src/main/java/lib/Lib.java').text = 'package lib; public class Lib {}'
        File dump = build.file('sonar.properties')
        // dumpToFile makes the scanner write its properties to the file instead of sending them,
        // so the test can read them back.
        build.run(['sonarqube', "-Dsonar.scanner.dumpToFile=$dump".toString()])
        Properties properties = new Properties()
        dump.withInputStream { properties.load(it) }
        assert properties['sonar.projectName'] == 'lib'
        assert properties['sonar.description'] == 'A library.'
        assert properties['sonar.projectVersion'] == '1.2'
        assert properties['sonar.jacoco.reportPaths'] == new File(build.dir, 'build/jacoco/').path + '/'

        GradleBuild multi = new GradleBuild('multi', "allprojects { apply plugin: 'io.ixravan.build' }")
        // << appends to the settings.gradle that the constructor wrote, which adds the subproject.
        multi.file('settings.gradle') << "include 'sub'\n"
        multi.file('sub/src/main/java/sub/Sub.java').text = 'package sub; public class Sub {}'
        Set<String> tasks = multi.tasks()
        // The root project has no Java sources, so it gets no compileJava task, while sub does.
        assert tasks.contains('sub:compileJava') && !tasks.contains('compileJava') && !tasks.any { it.contains('sonarqube') }
    }
}
