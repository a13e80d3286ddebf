/*
 * A Gradle model rule that reaches the project through the Java plugin convention and registers an
 * authenticated Maven repository, then Maven Central and JCenter.
 */
package io.ixravan.build.rule

import org.gradle.api.plugins.Convention
import org.gradle.api.plugins.ExtensionContainer
import org.gradle.api.plugins.JavaPluginConvention
import org.gradle.model.Mutate
import org.gradle.model.RuleSource

class CustomMavenRepositoryRule extends RuleSource {
	@Mutate
	void addCustomMavenRepository(ExtensionContainer extensions) {
		// The cast relies on the extension container also being a Convention, and the Java plugin
		// must already be applied.
		JavaPluginConvention javaPluginConvention = ((Convention) extensions).getPlugin(JavaPluginConvention)
		def project = javaPluginConvention.project

		project.repositories {
			maven {
				credentials {
					username project.properties.mavenUser
					password project.properties.mavenPassword
				}
				// Uses the same URL that the publish rule uses.
				url CustomMavenPublishRepositoryRule.IXRAVAN_NEXUS_PUBLISH_REPOSITORY
			}
			// Gradle searches repositories in declaration order, so the custom repository is tried
			// first.
			mavenCentral()
			jcenter()
		}
	}
}
