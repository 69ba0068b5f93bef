/*
 * Unpacks AAR dependencies, patches their resources so aapt1 can read them, builds a supplementary
 * framework resource package, then makes one aapt call that writes R.java and a resource archive.
 * main passes the collected resource directories and manifest packages from the unpack loops on to
 * aapt. The static sets ARG and R_REFS are filled during argument parsing and class extraction and
 * read later. frameworkExtra must run before aapt, because aapt's command includes the
 * framework-extra.apk it writes.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by pom.xml (generate-sources) as a source-file program, in the project dir:
 * 1. unzips the AARs listed by dependency:build-classpath, their classes into target/classes (test AARs into
 *    target/test-classes), and rewrites their resources into a form Debian's aapt (aapt1) reads;
 * 2. builds target/android/framework-extra.apk: the public resources of android-all's android.R that the
 *    API-29 framework-res.apk lacks (real ids, dummy values);
 * 3. runs one aapt call: R.java for the app, the --extra packages and every AAR package whose classes use
 *    its R, plus target/android/resources.ap_ for Robolectric.
 * Args: --androidAll=jar --res=dir,dir --extra=pkg:pkg
 */
public class AndroidBuild {
  static final Path OUT = Paths.get("target/android"), GEN = Paths.get("target/generated-sources/r");
  static final String FW = "/usr/share/android-framework-res/framework-res.apk";
  static final Map<String, String> ARG = new HashMap<>();
  static final Set<String> R_REFS = new HashSet<>();
  /**
   * Finds internal class names such as androidx/core/R$string in class bytes; group 1, with
   * slashes turned into dots, gives the package androidx.core.
   */
  static final Pattern R_REF = Pattern.compile("([A-Za-z0-9_/]+)/R\\$[a-z]");

  public static void main(String[] args) throws Exception {
    // Each argument must have the form --key=value; the two leading characters are dropped, and a
    // repeated key keeps its last value.
    for (String a : args) ARG.put(a.substring(2, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
    Files.createDirectories(OUT);
    // The unpack tree is cleared first, so files from AARs no longer on the classpath do not reach
    // aapt.
    delete(OUT.resolve("aar"));
    List<String> res = new ArrayList<>();
    Set<String> pkgs = new TreeSet<>();
    for (Path p : aars("main-aars.txt")) unpack(p, "main", Paths.get("target/classes"), res, pkgs);
    for (Path p : aars("test-aars.txt")) unpack(p, "test", Paths.get("target/test-classes"), res, pkgs);
    // Runs after both loops because classes() fills R_REFS while unpacking; only packages whose R
    // is referenced by some extracted class are kept.
    pkgs.retainAll(R_REFS);
    frameworkExtra();
    aapt(res, pkgs);
  }

  static List<Path> aars(String list) throws IOException {
    String s = Files.readString(OUT.resolve(list)).trim();
    // An empty list file gives no AARs rather than one empty path.
    return s.isEmpty() ? List.of() : Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
  }

  static void unpack(Path aar, String scope, Path classes, List<String> res, Set<String> pkgs) throws IOException {
    // In a Maven repository path like .../androidx/core/core/1.0/core-1.0.aar, the directory
    // becomes core.core-1.0: the grandparent of the version directory, then the file name without
    // .aar.
    Path v = aar.getParent(), dir = OUT.resolve("aar/" + scope + "/" + v.getParent().getParent().getFileName() + "." + aar.getFileName().toString().replaceAll("\\.aar$", ""));
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        if (e.isDirectory()) continue;
        try (InputStream in = z.getInputStream(e)) {
          // Jars go straight into the class output; every other entry is copied into the unpack
          // directory.
          if (e.getName().equals("classes.jar") || e.getName().matches("libs/[^/]+\\.jar")) classes(in, classes);
          else copy(in, dir.resolve(e.getName()));
        }
      }
    }
    Path m = dir.resolve("AndroidManifest.xml"), r = dir.resolve("res");
    // A missing manifest is matched as an empty string, so no package is added.
    Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.exists(m) ? Files.readString(m) : "");
    if (pm.find()) pkgs.add(pm.group(1));
    // Resources are patched before the directory is listed, so aapt only sees the rewritten files.
    if (Files.isDirectory(r)) { fixResources(r); res.add(r.toString()); }
  }

  static void classes(InputStream jar, Path classes) throws IOException {
    ZipInputStream z = new ZipInputStream(jar);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      String n = e.getName();
      // Directories, the jar manifest, signature files and module descriptors are not copied.
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)") || n.endsWith("module-info.class")) continue;
      // Reads only the current entry; a later jar with the same class path overwrites the earlier
      // file.
      byte[] b = z.readAllBytes();
      // ISO-8859-1 maps each byte to one char, so the regex can scan raw class bytes without
      // decoding errors.
      if (n.endsWith(".class")) for (Matcher mm = R_REF.matcher(new String(b, StandardCharsets.ISO_8859_1)); mm.find(); ) R_REFS.add(mm.group(1).replace('/', '.'));
      Path p = classes.resolve(n);
      Files.createDirectories(p.getParent());
      Files.write(p, b);
    }
  }

  /** Rewrites what aapt1 cannot read in AAR resources written by aapt2. */
  static void fixResources(Path res) throws IOException {
    List<Path> xml;
    // All files are listed first, because macros and ids found in any file are applied to every
    // file.
    try (Stream<Path> s = Files.walk(res)) { xml = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    Map<String, String> macros = new HashMap<>();
    Set<String> ids = new TreeSet<>();
    // The leading whitespace in the macro pattern makes removing a definition also drop its
    // indentation.
    Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>"), plusId = Pattern.compile("@\\+id/([\\w.]+)");
    for (Path p : xml) {
      String s = Files.readString(p);
      for (Matcher m = macro.matcher(s); m.find(); ) macros.put(m.group(1), m.group(2).trim());
      for (Matcher m = plusId.matcher(s); m.find(); ) ids.add(m.group(1));
    }
    for (Path p : xml) {
      String s = Files.readString(p), o = s;
      if (p.getParent().getFileName().toString().startsWith("values")) {
        // For example, <id name="x"/> becomes <item type="id" name="x"/>.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
        // Drops the format of redeclared android: attributes, whether format comes before or after
        // name.
        s = s.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1").replaceAll("<attr format=\"[^\"]*\"\\s+name=\"android:", "<attr name=\"android:");
        // For example, <dimen name="a">50%</dimen> becomes <item type="dimen" name="a"
        // format="fraction">50%</item>.
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
        s = macro.matcher(s).replaceAll("");
      }
      // A reference is replaced only when followed by a quote or '<', that is, as a whole
      // attribute value or as element text, in any XML file.
      for (Map.Entry<String, String> e : macros.entrySet()) s = s.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"").replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
      // Only changed files are rewritten.
      if (!s.equals(o)) Files.writeString(p, s);
    }
    if (!ids.isEmpty()) {
      Files.createDirectories(res.resolve("values"));
      // Every id introduced with @+id anywhere in this AAR is declared once more in a values file.
      Files.writeString(res.resolve("values/aapt1-forward-ids.xml"), "<resources>\n" + ids.stream().map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
    }
  }

  /** framework-extra.apk: public ids of android-all's android.R that framework-res.apk (API 29) lacks. */
  static void frameworkExtra() throws Exception {
    Set<String> have = new HashSet<>();
    // Dot names are turned into Java field form, so android:style/Theme.Material is stored as
    // style/Theme_Material to match android.R's fields.
    Matcher m = Pattern.compile("spec resource 0x\\w+ android:(\\w+)/(\\S+): flags=0x40000000").matcher(run(List.of("aapt", "dump", "resources", FW)));
    while (m.find()) have.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
    // Placeholder values per resource type; android.R inner classes of other types are skipped.
    Map<String, String> value = Map.of("attr", "<attr name=\"%s\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>",
        "id", "<item type=\"id\" name=\"%s\"/>", "string", "<string name=\"%s\">x</string>", "color", "<color name=\"%s\">#ff000000</color>",
        "dimen", "<dimen name=\"%s\">0dp</dimen>", "integer", "<integer name=\"%s\">0</integer>", "bool", "<bool name=\"%s\">false</bool>",
        "style", "<style name=\"%s\"/>", "drawable", "<drawable name=\"%s\">#00000000</drawable>", "array", "<array name=\"%s\"/>");
    StringBuilder pub = new StringBuilder("<resources>\n"), val = new StringBuilder("<resources>\n");
    // A null parent means android.R and its inner classes come from the given jar rather than the
    // classpath.
    try (URLClassLoader cl = new URLClassLoader(new URL[] {Paths.get(ARG.get("androidAll")).toUri().toURL()}, null)) {
      for (Class<?> k : cl.loadClass("android.R").getClasses()) {
        String type = k.getSimpleName();
        if (!value.containsKey(type)) continue;
        Map<String, Integer> ids = new TreeMap<>();
        for (java.lang.reflect.Field f : k.getFields())
          if (f.getType() == int.class && java.lang.reflect.Modifier.isFinal(f.getModifiers())) ids.put(f.getName(), f.getInt(null));
        // main is the most frequent upper 16 bits among this type's ids; if most attr ids look
        // like 0x0101xxxx, main is 0x0101 and ids outside it are skipped. An empty map gives 0.
        int main = ids.values().stream().collect(Collectors.groupingBy(i -> i >>> 16, Collectors.counting())).entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
        for (Map.Entry<String, Integer> e : ids.entrySet()) {
          if (e.getValue() >>> 16 != main || have.contains(type + "/" + e.getKey())) continue;
          // The real id is declared public, so the generated package uses the same ids as
          // android.R.
          pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, e.getKey(), e.getValue()));
          val.append("  ").append(String.format(value.get(type), e.getKey())).append('\n');
        }
      }
    }
    Path d = OUT.resolve("framework-extra");
    // Earlier output is removed so no stale values remain.
    delete(d);
    Files.createDirectories(d.resolve("res/values"));
    Files.writeString(d.resolve("res/values/public.xml"), pub + "</resources>\n");
    Files.writeString(d.resolve("res/values/values.xml"), val + "</resources>\n");
    Files.writeString(d.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    // -x makes aapt give the resources framework-style ids instead of application ids.
    run(List.of("aapt", "package", "-f", "-x", "-M", d + "/AndroidManifest.xml", "-S", d + "/res", "-F", OUT + "/framework-extra.apk"));
  }

  static void aapt(List<String> res, Set<String> pkgs) throws Exception {
    // In aapt1 the first matching -S directory takes precedence, so the app's --res directories,
    // added first, override AAR resources.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", "src/main/AndroidManifest.xml",
        "-I", FW, "-I", OUT + "/framework-extra.apk"));
    // --res directories that do not exist are skipped.
    for (String r : ARG.get("res").split(",")) if (Files.isDirectory(Paths.get(r))) cmd.addAll(List.of("-S", r));
    for (String r : res) cmd.addAll(List.of("-S", r));
    if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(List.of("-A", "src/main/assets"));
    // Joins the --extra packages with the referenced AAR packages, dropping empty entries and
    // duplicates; for example, "a.b:" with {c.d} gives "a.b:c.d".
    String extra = Stream.concat(Stream.of(ARG.get("extra").split(":")), pkgs.stream()).filter(s -> !s.isEmpty()).distinct().collect(Collectors.joining(":"));
    cmd.addAll(List.of("--extra-packages", extra, "-J", GEN.toString(), "-F", OUT + "/resources.ap_"));
    // The output directory is cleared so R.java files for packages no longer listed are removed.
    delete(GEN);
    Files.createDirectories(GEN);
    run(cmd);
  }

  /** Runs a command and answers its output; a non-zero exit fails with the output (aapt's are mostly harmless warnings). */
  static String run(List<String> cmd) throws Exception {
    // stderr is merged into stdout, so both appear in the returned text and in the error message.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Output is read fully before waitFor, so the child does not block on a full pipe; it is
    // decoded with the platform default charset.
    String out = new String(p.getInputStream().readAllBytes());
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd) + "\n" + out);
    return out;
  }

  static void copy(InputStream in, Path to) throws IOException {
    Files.createDirectories(to.getParent());
    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
  }

  static void delete(Path d) throws IOException {
    if (!Files.exists(d)) return;
    // Reverse order puts children before their parent, so each directory is empty when it is
    // deleted.
    try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
  }
}
