// Build step run by gmavenplus at `initialize`: puts each AAR dependency's classes.jar on the class
// path, links the app's and the libraries' resources with Debian's aapt into R classes and a resource
// APK, and tells Robolectric where they are.
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def aarDir = new File(target, "aar")
def jarHandler = project.artifacts.find { it.type == "jar" }.artifactHandler
def resDirs = []
def packages = [] as LinkedHashSet
project.artifacts.findAll { it.type == "aar" }.each { a ->
    def dir = new File(aarDir, "${a.groupId}_${a.artifactId}")
    if (!new File(dir, "classes.jar").exists()) {
        def zip = new ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            def bytes = zip.getInputStream(e).bytes
            if (e.name ==~ /res\/values[^\/]*\/.*\.xml/) {
                // aapt reads an id declared as <item type="id">, and knows no android:lStar.
                bytes = new String(bytes, "UTF-8")
                        .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replaceAll(/<attr name="android:lStar"\s*\/>/, "")
                        .getBytes("UTF-8")
            }
            out.bytes = bytes
        }
        zip.close()
    }
    a.file = new File(dir, "classes.jar")
    a.artifactHandler = jarHandler
    if (new File(dir, "res").isDirectory() && a.scope != "test") {
        resDirs << new File(dir, "res")
        def manifest = new File(dir, "AndroidManifest.xml")
        if (manifest.exists()) packages << (manifest.text =~ /package="([^"]+)"/)[0][1]
    }
}

def gen = new File(target, "generated-sources/r")
gen.mkdirs()
def apk = new File(target, "resources.ap_")
def manifest = new File(project.basedir, "src/main/AndroidManifest.xml")
def cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.path,
           "-S", new File(project.basedir, "src/main/res").path]
resDirs.each { cmd += ["-S", it.path] }
cmd += ["-I", project.properties["framework.res"], "--extra-packages", packages.join(":"),
        "-J", gen.path, "-F", apk.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(project.basedir, "stubs").path)

def config = new File(target, "test-classes/com/android/tools/test_config.properties")
config.parentFile.mkdirs()
config.text = "android_resource_apk=${apk.path}\nandroid_merged_manifest=${manifest.path}\n" +
        "android_custom_package=com.norvorix.support.agent\n"
new File(target, "classpath.txt").text = project.testClasspathElements.join(File.pathSeparator)
