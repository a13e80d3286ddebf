/*
 * Runs the docker push task of a project named shop twice, expecting success the first time and
 * failure the second; the image repository name, shop, comes from the project name.
 */
package io.ixravan.build

import org.junit.Test

class DockerPushImageTest {

    @Test
    void pushesTheProjectImageThroughDockerAndFailsWithIt() {
        GradleBuild build = new GradleBuild('shop', "apply plugin: 'io.ixravan.build'")
        build.file('src/main/java/shop/Shop.java').text = 'package shop; public class Shop {}'
        // Putting the stubs folder first on PATH means any docker command there is found before
        // the host's.
        String path = new File('stubs').absolutePath + File.pathSeparator + System.getenv('PATH')

        String output = build.run(['dockerPushImage', '--info'], true, [PATH: path])
        assert output.contains('Output: The push refers to repository [docker.io/library/shop]')

        output = build.run(['dockerPushImage'], false, [PATH: path, DOCKER_STUB_REFUSE: 'shop'])
        assert output.contains("Process 'command 'docker'' finished with non-zero exit value 1")
    }
}
