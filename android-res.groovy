// Run by gmavenplus (phase generate-sources). Bindings: project, log.
//  1. unzip every AAR dependency (maven-dependency-plugin has no 'aar' unarchiver)
//  2. classes.jar + libs/*.jar of each AAR -> target/classes (test-scope AARs -> target/test-classes)
//  3. aapt2 compile app res + each AAR's res, aapt2 link them (pinned ids from --stable-ids)
//     into target/resources.ap_ + R.java for the app; R.java per library package from its R.txt
//  4. write com/android/tools/test_config.properties (Robolectric binary resources)
import java.util.zip.ZipFile

def prop = { String k -> project.properties.getProperty(k) }
File target = new File(project.build.directory)
File aarsDir = new File(target, 'aars')
File flatDir = new File(target, 'aapt2-compiled')
File rDir = new File(prop('r.dir'))
File resApk = new File(target, 'resources.ap_')
File classesDir = new File(project.build.outputDirectory)
File testClassesDir = new File(project.build.testOutputDirectory)
File manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
File appRes = new File(project.basedir, 'src/main/res')
File appAssets = new File(project.basedir, 'src/main/assets')
File stableIds = new File(project.basedir, 'src/main/res-ids.txt')
String aapt2 = prop('aapt2.exe') ?: 'aapt2'
String dropRes = (prop('android.res.drop') ?: '').trim()   // regex on AAR entry names

def unzip = { File zip, File dest, Closure accept ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            if (e.directory || !accept(e.name)) return
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath + File.separator)) throw new IllegalStateException("bad zip entry ${e.name}")
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { i -> out.withOutputStream { o -> o << i } }
        }
    }
}
def run = { List<String> cmd ->
    def p = cmd.execute(); def out = new StringBuilder(), err = new StringBuilder()
    p.waitForProcessOutput(out, err)
    if (p.exitValue() != 0) throw new IllegalStateException("${cmd[0..1].join(' ')} failed:\n${out}${err}")
}

// the staged sources are copied afresh by the next step (a file newly excluded must not linger)
new File(prop('staged.src')).deleteDir()

// 1. unzip AARs, in resolution order (nearest first)
def mainAars = [], testAars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(aarsDir, "${a.groupId}/${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        dir.deleteDir()
        unzip(a.file, dir) { String n -> !(dropRes && n ==~ dropRes) }
    }
    (a.scope == 'test' ? testAars : mainAars) << dir
}

// 2. AAR classes onto the class path
def jarOk = { String n -> !n.endsWith('module-info.class') && !n.equalsIgnoreCase('META-INF/MANIFEST.MF') }
def jarsOf = { File d -> ([new File(d, 'classes.jar')] + ((new File(d, 'libs').listFiles() ?: []) as List)).findAll { it.file && it.name.endsWith('.jar') } }
mainAars.each { d -> jarsOf(d).each { unzip(it, classesDir, jarOk) } }
testAars.each { d -> jarsOf(d).each { unzip(it, testClassesDir, jarOk) } }

// 3. resources
flatDir.deleteDir(); flatDir.mkdirs()
def overlays = []                              // aapt2 -R: the last one given wins
mainAars.reverse().each { d ->
    File res = new File(d, 'res')
    if (res.isDirectory() && res.list().length > 0) {
        File flat = new File(flatDir, "${d.parentFile.name}_${d.name}.zip")
        run([aapt2, 'compile', '--dir', res.path, '-o', flat.path])
        overlays << flat
    }
}
File appFlat = new File(flatDir, 'app.zip')
run([aapt2, 'compile', '--dir', appRes.path, '-o', appFlat.path])
overlays << appFlat

def link = [aapt2, 'link', '-o', resApk.path, '-I', prop('framework.res'),
            '--manifest', manifest.path, '--java', rDir.path, '--auto-add-overlay',
            '--output-text-symbols', new File(target, 'R.txt').path,
            '--emit-ids', new File(target, 'res-ids-emitted.txt').path]
if (stableIds.file) link += ['--stable-ids', stableIds.path]
if (prop('android.extra.packages')) link += ['--extra-packages', prop('android.extra.packages')]
if (appAssets.isDirectory()) link += ['-A', appAssets.path]
overlays.each { link += ['-R', it.path] }
rDir.deleteDir(); rDir.mkdirs()
run(link)

// R.java for each library package (AARs with a non-empty R.txt), holding only the symbols listed
// in that AAR's R.txt, with the final ids from the app's symbol table (like AGP does).
def finalIds = [:]                               // "type name" -> value text
new File(target, 'R.txt').eachLine { l -> def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/; if (m) finalIds["${m[0][2]} ${m[0][3]}"] = m[0] }
def perPkg = [:]                                  // package -> type -> name -> field source
int skipped = 0                                   // symbols of a lib's R.txt that newer deps dropped
mainAars.findAll { new File(it, 'R.txt').length() > 0 }.each { d ->
    String pkg = (new File(d, 'AndroidManifest.xml').text =~ /\bpackage\s*=\s*"([^"]+)"/)[0][1]
    if (pkg == prop('android.package')) return
    new File(d, 'R.txt').eachLine { l ->
        def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) /
        if (!m) return
        def f = finalIds["${m[0][2]} ${m[0][3]}"]
        if (f == null) { skipped++; log.debug("${pkg}: ${m[0][2]}/${m[0][3]} not linked (version skew)"); return }
        String v = f[1] == 'int[]' ? 'new int[] ' + f[4].trim() : f[4].trim()
        perPkg.computeIfAbsent(pkg) { new TreeMap() }.computeIfAbsent(m[0][2]) { new TreeMap() }[m[0][3]] =
                "    public static final ${f[1]} ${m[0][3]} = ${v};".toString()
    }
}
perPkg.each { String pkg, types ->
    File out = new File(rDir, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.withWriter { w ->
        w << "package ${pkg};\n\npublic final class R {\n  private R() {}\n"
        types.each { type, fields -> w << "  public static final class ${type} {\n    private ${type}() {}\n" << fields.values().join('\n') << "\n  }\n" }
        w << "}\n"
    }
}
project.addCompileSourceRoot(rDir.path)          // R.java for kotlinc and javac
log.info("aapt2: linked app + ${overlays.size() - 1} AAR res sets; R.java for the app + ${perPkg.size()} library packages (${skipped} stale lib symbols skipped)")

// 4. Robolectric build-system integration file
File cfg = new File(testClassesDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props.android_merged_manifest = manifest.absolutePath
props.android_merged_resources = appRes.absolutePath
props.android_merged_assets = appAssets.absolutePath
props.android_resource_apk = resApk.absolutePath
props.android_custom_package = prop('android.package')
cfg.withOutputStream { props.store(it, 'written by android-res.groovy') }
