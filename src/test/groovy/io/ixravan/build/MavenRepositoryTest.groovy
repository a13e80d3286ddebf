/*
 * Publishes a library into a temporary folder that MavenRepositoryStub serves over HTTP. It then
 * compiles an app that depends on the library, and that build resolves only with the right
 * basic-auth password.
 */
package io.ixravan.build

import org.junit.After
import org.junit.Test

import java.nio.file.Files

class MavenRepositoryTest {

    File repository = Files.createTempDirectory('repository').toFile()
    /**
     * Port 0 lets the system pick a free port, and stub.port reads the one it chose.
     */
    MavenRepositoryStub stub = new MavenRepositoryStub(0, 'deployer', 'secret', repository)

    @After
    void stop() {
        // Stopping the server after each test frees its port.
        stub.stop()
    }

    @Test
    void publishesTheSourcesAndResolvesWithTheCredentials() {
        GradleBuild lib = new GradleBuild('lib', "apply plugin: 'io.ixravan.build'\ngroup = 'io.ixravan.test'\nversion = '1.0'\n")
        lib.file('src/main/java/lib/Lib.java').text = 'package lib; public class Lib {}'
        // Debian's gradle 4.4.1 can't upload to an http repository (see the README), so the
        // publication is written straight into the stand-in's folder.
        lib.run(['publishToMavenLocal', "-Dmaven.repo.local=$repository".toString()])
        ['lib-1.0.jar', 'lib-1.0.pom', 'lib-1.0-sources.jar'].each {
            assert new File(repository, "io/ixravan/test/lib/1.0/$it").isFile()
        }
        assert new File(repository, 'io/ixravan/test/lib/1.0/lib-1.0-sources.jar').bytes.length > 0

        GradleBuild app = new GradleBuild('app', "apply plugin: 'io.ixravan.build'\ndependencies { compile 'io.ixravan.test:lib:1.0' }\n")
        app.file('src/main/java/app/App.java').text = 'package app; public class App extends lib.Lib {}'
        // --refresh-dependencies makes each run ask the server again instead of reusing cached
        // artifacts, so the run with the wrong password reaches the server.
        List<String> args = ['compileJava', '--refresh-dependencies', "-Dixravan.maven.repository=http://localhost:$stub.port/".toString(), '-PmavenUser=deployer']
        app.run(args + '-PmavenPassword=secret')

        // The server answers 401 to any request whose Authorization header doesn't match
        // deployer:secret.
        assert app.run(args + '-PmavenPassword=wrong', false).contains('Received status code 401 from server')
    }
}
