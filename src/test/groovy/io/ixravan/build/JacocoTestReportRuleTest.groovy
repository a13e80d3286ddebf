/*
 * Builds a library with one unit test and one integration test. It then checks that each jacoco
 * report task writes only an HTML report into its own folder under build, and that it leaves the
 * other report alone.
 */
package io.ixravan.build

import org.junit.Test

class JacocoTestReportRuleTest {

    @Test
    void reportsUnitAndIntegrationTestsAndWritesIdeaFiles() {
        GradleBuild build = new GradleBuild('lib', """apply plugin: io.ixravan.build.rule.IntegrationTestSourceSetRule
apply plugin: 'io.ixravan.build'
jacoco { toolVersion = '0.8.8' }
dependencies { testCompile 'junit:junit:4.13.2' }
""")
        build.file('src/main/java/lib/Lib.java').text = 'package lib; public class Lib { public int one() { return 1; } }'
        String test = 'package lib; public class NAME { @org.junit.Test public void one() { org.junit.Assert.assertEquals(1, new Lib().one()); } }'
        build.file('src/test/java/lib/LibTest.java').text = test.replace('NAME', 'LibTest')
        build.file('src/integrationtest/java/lib/LibIntegrationTest.java').text = test.replace('NAME', 'LibIntegrationTest')
        // file() creates only the parent folders, so html names build/jacocoHtml without creating
        // it.
        File html = build.file('build/jacocoHtml')

        build.run(['jacocoTestReport', 'idea'])
        // No XML or CSV files may sit beside the HTML report.
        assert new File(html, 'index.html').isFile() && !html.list().any { it.endsWith('.xml') || it.endsWith('.csv') }
        assert !build.file('build/reports/jacoco').exists()
        assert new File(build.dir, 'build/test-results/test/TEST-lib.LibTest.xml').isFile()
        assert ['lib.ipr', 'lib.iml'].every { new File(build.dir, it).isFile() }

        long unitReport = new File(html, 'index.html').lastModified()
        build.run(['jacocoIntegrationTestReport'])
        assert new File(build.dir, 'build/test-results/integrationTest/TEST-lib.LibIntegrationTest.xml').isFile()
        assert new File(build.dir, 'build/jacocoIntegrationTestHtml/index.html').isFile()
        // The integration report must not rewrite the unit report, so the timestamp must still be
        // the one taken before.
        assert new File(html, 'index.html').lastModified() == unitReport
    }
}
