package io.ixravan.build

import org.junit.Test

class BuildPluginTest {

    static final List<String> ADDED = ['compileJava', 'sourceJar', 'publish', 'idea', 'jacocoTestReport', 'sonarqube', 'dockerPushImage']

    @Test
    void javaSourceGetsJavaAndTheRulesAndNoSourceGetsNone() {
        GradleBuild java = new GradleBuild('lib', "apply plugin: 'io.ixravan.build'")
        java.file('src/main/java/lib/Lib.java').text = 'package lib; public class Lib {}'
        assert java.tasks().containsAll(ADDED)

        assert new GradleBuild('empty', "apply plugin: 'io.ixravan.build'").tasks().intersect(ADDED).isEmpty()
    }
}
