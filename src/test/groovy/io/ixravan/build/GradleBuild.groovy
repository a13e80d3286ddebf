package io.ixravan.build

import java.nio.file.Files

/**
 * A small build written into a temporary folder and run with the host's gradle command. Its
 * buildscript classpath holds the plugin, the sonarqube plugin and the semver stand-in.
 */
class GradleBuild {

    static final String CLASSPATH = (System.getProperty('surefire.test.class.path') ?: System.getProperty('java.class.path'))
            .split(File.pathSeparator).findAll { new File(it).isDirectory() || it.contains('sonar') }
            .collect { "'$it'" }.join(', ')

    final File dir = Files.createTempDirectory('build').toFile()

    GradleBuild(String name, String script) {
        file('settings.gradle').text = "rootProject.name = '$name'\n"
        file('build.gradle').text = "buildscript { dependencies { classpath files($CLASSPATH) } }\n$script"
    }

    File file(String path) {
        File file = new File(dir, path)
        file.parentFile.mkdirs()
        file
    }

    /** Runs gradle and returns its output, asserting that it succeeds or fails as expected. */
    String run(List<String> args, boolean success = true, Map<String, String> env = [:]) {
        ProcessBuilder builder = new ProcessBuilder(['gradle', '--no-daemon', '--stacktrace'] + args)
                .directory(dir).redirectErrorStream(true)
        builder.environment().putAll(env)
        Process process = builder.start()
        String output = process.inputStream.text
        assert (process.waitFor() == 0) == success: output
        output
    }

    /** The names of the tasks that `gradle tasks --all` lists. */
    Set<String> tasks() {
        run(['tasks', '--all']).readLines().collect { it.split(' ')[0] } as Set
    }
}
