// Unpacks each resolved AAR dependency, puts its classes.jar (and libs/*.jar) on the class path
// and collects its res folder and package name for aapt (properties aapt.res and aapt.packages).
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def out = new File(project.build.directory, 'aars')
def res = []
def packages = []
def extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(out, "${a.groupId}_${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        def zip = new java.util.zip.ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def target = new File(dir, e.name)
            target.parentFile.mkdirs()
            target.bytes = zip.getInputStream(e).bytes
        }
        zip.close()
    }
    def classes = new File(dir, 'classes.jar')
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { lib ->
        def extraArtifact = new DefaultArtifact(a.groupId, a.artifactId + '-' + lib.name.replace('.jar', ''),
                a.version, a.scope, 'jar', null, jarHandler)
        extraArtifact.file = lib
        extra << extraArtifact
    }
    if (a.scope != 'test') {
        if (new File(dir, 'res').isDirectory()) {
            res << '-S ' + new File(dir, 'res').path
        }
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}
project.artifacts.addAll(extra)
project.properties.setProperty('aapt.res', res.join(' '))
project.properties.setProperty('aapt.packages', packages.unique().join(':'))
project.addCompileSourceRoot(new File(project.build.directory, 'generated-sources/r').path)
project.addCompileSourceRoot(new File(project.basedir, 'stubs').path)
