/*
 * Gradle model rule that, once the publishing extension exists, registers a source jar task, a
 * Maven publication of the Java component plus that jar, and a credentialed Maven repository. The
 * project is reached through the Java plugin convention, so the java plugin must be applied first.
 */
package io.ixravan.build.rule

import org.gradle.api.plugins.Convention
import org.gradle.api.plugins.ExtensionContainer
import org.gradle.api.plugins.JavaPluginConvention
import org.gradle.api.publish.PublishingExtension
import org.gradle.api.publish.maven.MavenPublication
import org.gradle.jvm.tasks.Jar
import org.gradle.model.Mutate
import org.gradle.model.Path
import org.gradle.model.RuleSource

class CustomMavenPublishRepositoryRule extends RuleSource {

    // The system property ixravan.maven.repository (gradle -D) points both rules at another
    // repository. It is read on each use, since a Gradle daemon keeps this class between builds.
    static String getIXRAVAN_NEXUS_PUBLISH_REPOSITORY() {
        System.getProperty('ixravan.maven.repository', 'https://nexus.example/repository/maven/')
    }

    @Mutate
    void addCustomMavenPublishRepository(@Path('publishing') PublishingExtension pubExt, ExtensionContainer extContainer) {
        // The extension container is cast to Convention to look up the Java plugin convention.
        JavaPluginConvention javaPluginConvention = ((Convention) extContainer).getPlugin(JavaPluginConvention)
        def project = javaPluginConvention.project
        def tasks = project.getTasks()

        // create source jar task
        tasks.create("sourceJar", Jar.class) {
            group 'build'
            description = 'Assembles a jar archive containing the main source files.'
            // The 'sources' classifier publishes this jar as the sources artifact beside the main
            // jar.
            classifier 'sources'
            from javaPluginConvention.sourceSets.main.allJava
        }

        pubExt.publications {
            mavenJava(MavenPublication) {
                from project.components.java
                // The task is looked up by name, so it must be created above first.
                artifact tasks.sourceJar
            }
        }
        pubExt.repositories {
            maven {
                credentials {
                    // A missing property yields null here.
                    username project.properties.mavenUser
                    password project.properties.mavenPassword
                }
                url IXRAVAN_NEXUS_PUBLISH_REPOSITORY
            }
        }
    }
}
