/*
 * Gradle plugin that decides what to configure by looking for Java and Scala source folders under
 * the project directory. It applies the java or scala plugin for whichever folder exists. If
 * either exists, it also applies a fixed set of repository, publishing, IDE, coverage, Docker and
 * versioning plugins and rule classes. SonarQube is added only when the root project has no
 * subprojects.
 */
package io.ixravan.build;

import io.ixravan.build.rule.CustomMavenPublishRepositoryRule;
import io.ixravan.build.rule.CustomMavenRepositoryRule;
import io.ixravan.build.rule.DockerImageRule;
import io.ixravan.build.rule.JacocoTestReportRule;
import io.ixravan.build.rule.SonarQubeRule;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.gradle.api.Plugin;
import org.gradle.api.Project;

public class BuildPlugin implements Plugin<Project> {

    /**
     * Taken from the default file system so the built paths match the strings that Path.toString
     * gives for walked directories.
     */
    public static final String separator = FileSystems.getDefault().getSeparator();

    // plugins
    public static final String PLUGIN_IDEA = "idea";
    public static final String PLUGIN_JACOCO = "jacoco";
    public static final String PLUGIN_JAVA = "java";
    public static final String PLUGIN_SCALA = "scala";
    public static final String PLUGIN_MAVEN_PUBLISH = "maven-publish";
    public static final String PLUGIN_SONARQUBE = "org.sonarqube";
    public static final String PLUGIN_SEMVER = "ch.fuzzle.gradle.semver";

    // language settings
    public static final String JAVA_SOURCE_PATH = "src" + separator + "main" + separator + "java";
    public static final String SCALA_SOURCE_PATH = "src" + separator + "main" + separator + "scala";

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(Project project) {
        if (isFolderPresent(project, JAVA_SOURCE_PATH)) {
            project.getPluginManager().apply(PLUGIN_JAVA);
        }

        if (isFolderPresent(project, SCALA_SOURCE_PATH)) {
            project.getPluginManager().apply(PLUGIN_SCALA);
        }

        if (isFolderPresent(project, JAVA_SOURCE_PATH) || isFolderPresent(project, SCALA_SOURCE_PATH)) {
            project.getPluginManager().apply(CustomMavenRepositoryRule.class);
            project.getPluginManager().apply(PLUGIN_MAVEN_PUBLISH);
            project.getPluginManager().apply(CustomMavenPublishRepositoryRule.class);
            project.getPluginManager().apply(PLUGIN_IDEA);
            project.getPluginManager().apply(PLUGIN_JACOCO);
            project.getPluginManager().apply(JacocoTestReportRule.class);

            // Subprojects are read from the root, so in any multi-project build no project gets
            // SonarQube from this plugin.
            if (project.getRootProject().getSubprojects().isEmpty()) {
                // we apply these plugins only if the root project has no subprojects
                project.getPluginManager().apply(PLUGIN_SONARQUBE);
                project.getPluginManager().apply(SonarQubeRule.class);
            }

            project.getPluginManager().apply(DockerImageRule.class);
            project.getPluginManager().apply(PLUGIN_SEMVER);
        }
    }

    /**
     * Walks this project's directory for the folder path under it.
     */
    private boolean isFolderPresent(Project project, String folderPath) {
        File projectDir = project.getProjectDir();
        // Try-with-resources closes the walk stream, which holds open directory handles.
        try (Stream<Path> walk = Files.walk(projectDir.toPath())) {
            return walk
                .filter(Files::isDirectory)
                .map(Path::toString)
                .anyMatch(dirName -> dirName.equals(projectDir + separator + folderPath));
        } catch (IOException ioException) {
            // An IOException is logged and treated as absent, so the related plugins are skipped
            // instead of the build failing.
            project.getLogger().warn("An error occurred while trying to find: '" + folderPath + "' folder", ioException);

            return false;
        }
    }
}
