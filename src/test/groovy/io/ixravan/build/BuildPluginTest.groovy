/*
 * Checks that the plugin adds every task in ADDED to a project with a Java source file, and none
 * of them to a project holding only a javascript folder.
 */
package io.ixravan.build

import org.junit.Test

class BuildPluginTest {

    static final List<String> ADDED = ['compileJava', 'sourceJar', 'publish', 'idea', 'jacocoTestReport', 'sonarqube', 'dockerPushImage']

    @Test
    void javaSourceGetsJavaAndTheRulesAndOtherFoldersGetNone() {
        GradleBuild java = new GradleBuild('lib', "apply plugin: 'io.ixravan.build'")
        java.file('src/main/java/lib/Lib.java').text = 'package lib; public class Lib {}'
        assert java.tasks().containsAll(ADDED)

        GradleBuild javascript = new GradleBuild('web', "apply plugin: 'io.ixravan.build'")
        javascript.file('src/main/javascript').mkdir()
        assert javascript.tasks().intersect(ADDED).isEmpty()
    }
}
