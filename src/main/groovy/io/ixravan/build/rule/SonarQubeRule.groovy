/*
 * Fills the SonarQube extension's analysis properties from the project's name, description and
 * version, and points it at JaCoCo coverage data.
 */
package io.ixravan.build.rule

import org.gradle.api.plugins.Convention
import org.gradle.api.plugins.ExtensionContainer
import org.gradle.api.plugins.JavaPluginConvention
import org.gradle.model.Mutate
import org.gradle.model.RuleSource
import org.sonarqube.gradle.SonarQubeExtension

/**
 * Defines the configuration for SonarQube
 */
class SonarQubeRule extends RuleSource {

    @Mutate
    void configureSonarqubeExtension(ExtensionContainer extContainer) {
        JavaPluginConvention javaPluginConvention = ((Convention) extContainer).getPlugin(JavaPluginConvention.class)
        // The project is reached through the Java plugin convention, since the rule receives only
        // the extension container.
        def project = javaPluginConvention.project
        SonarQubeExtension sonarQubeExtension = extContainer.getByType(SonarQubeExtension)
        sonarQubeExtension.properties {
            property 'sonar.projectName', project.name
            property 'sonar.description', project.description
            property 'sonar.projectVersion', project.version
            // Directory under the build folder that JaCoCo execution data is read from.
            property 'sonar.jacoco.reportPaths', "${project.buildDir.path}/jacoco/"
        }
    }
}
