/*
 * Build step (run by exec-maven-plugin in generate-sources): Maven resolves AARs but puts none on a class path and
 * Debian's aapt (v1) can't read current AAR resources as they are. This unpacks each AAR's classes and jars, rewrites
 * copies of their resources for aapt v1, runs aapt to make R and the resource apk, and writes Robolectric's config.
 * Usage: java tools/AarPrep.java <basedir> <builddir> <framework-res.apk> <android-all.jar> <jar class path>
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * All state is static and shared by the methods below. main sets base and build before any helper
 * runs, and buildStub depends on build. ids grows across every collectIds call. MACROS is filled
 * by rewriteValues while one AAR is copied, then used and emptied by unpack before the next AAR.
 */
public class AarPrep {
    static Path base, build;
    /**
     * A TreeSet merges an id declared in several resource folders and keeps ids.xml sorted, so the
     * file is identical from run to run.
     */
    static final Set<String> ids = new TreeSet<>();
    static final Map<String, String> MACROS = new HashMap<>();
    /**
     * Macro names may hold only letters, digits and underscores, while NEW_ID below also accepts
     * dots.
     */
    static final Pattern MACRO = Pattern.compile("@macro/([A-Za-z0-9_]+)");
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    public static void main(String[] a) throws Exception {
        base = Paths.get(a[0]);
        build = Paths.get(a[1]);
        // The jar class path is optional and becomes an empty string when it is missing. cp.txt
        // then gets an empty entry between its separators.
        String frameworkRes = a[2], androidAll = a[3], jarClasspath = a.length > 4 ? a[4] : "";
        Path ownRes = base.resolve("src/main/res");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");

        List<Path> aarRes = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        Set<String> mainNames = new HashSet<>();
        // The order main then test matters, because mainNames is complete before any test AAR is
        // checked. A test AAR with the same file name as a main one is then skipped entirely.
        for (String scope : new String[]{"main", "test"}) {
            Path dir = build.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = build.resolve("aar-classes").resolve(scope);
            Files.createDirectories(classes);
            List<Path> aars = new ArrayList<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) {
                ds.forEach(aars::add);
            }
            // Sorting fixes both the extraction order and the -S order given to aapt. Where two
            // AARs hold the same class file, the one later in the sort overwrites it.
            Collections.sort(aars);
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                if (scope.equals("main")) mainNames.add(name);
                else if (mainNames.contains(name)) continue;
                Path res = build.resolve("aar-res").resolve(name);
                // A hidden marker file "." plus the AAR name in the classes folder records that
                // the AAR was already unpacked. Without it, the AAR's old resource copy is deleted
                // and everything is extracted again. The marker is created only after unpack
                // returns, so a run that fails midway redoes that AAR next time.
                boolean fresh = !Files.exists(classes.resolve("." + name));
                if (fresh) deleteTree(res);
                // Test AARs pass a null resource folder, so only their classes are extracted.
                // Their resources never reach aapt.
                String pkg = unpack(aar, classes, scope.equals("main") ? res : null, fresh);
                if (fresh) Files.createFile(classes.resolve("." + name));
                // On a later run res already exists from an earlier one, so it still goes to aapt.
                // Each package gathered here later goes to --extra-packages, joined by colons.
                if (scope.equals("main") && Files.isDirectory(res)) {
                    aarRes.add(res);
                    if (pkg != null) packages.add(pkg);
                }
            }
        }

        // every @+id/ name, declared up front: aapt v1 refuses @id/x before @+id/x
        Path idsDir = build.resolve("aar-ids/values");
        // The extra resource root is aar-ids, holding only values/ids.xml. It is passed to aapt
        // through idsDir.getParent().
        Files.createDirectories(idsDir);
        collectIds(ownRes);
        for (Path r : aarRes) collectIds(r);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsDir.resolve("ids.xml"), sb.append("</resources>\n").toString());

        Path rOut = build.resolve("generated-sources/r");
        Path apk = build.resolve("robolectric-config/resources.ap_");
        Files.createDirectories(rOut);
        Files.createDirectories(apk.getParent());
        // Maps a resource type to the framework names that the fake "android" package must define.
        // It is reloaded from android-stub-names.txt, one "type name" pair per line, so a later
        // build starts with every name learned before.
        Map<String, Set<String>> stub = new TreeMap<>();
        Path names = build.resolve("android-stub-names.txt");
        if (Files.exists(names)) {
            for (String l : Files.readAllLines(names)) stub.computeIfAbsent(l.split(" ")[0], k -> new TreeSet<>()).add(l.split(" ")[1]);
        }
        // The loop runs aapt and stops on exit code 0. Otherwise it learns missing framework names
        // from aapt's messages, rebuilds the stub and tries again. It gives up when a round adds
        // nothing new, or after the failure in round 41, so aapt runs at most 42 times.
        for (int round = 0; ; round++) {
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "-M", manifest.toString()));
            if (Files.isDirectory(ownRes)) cmd.addAll(List.of("-S", ownRes.toString()));
            for (Path r : aarRes) cmd.addAll(List.of("-S", r.toString()));
            // The -I flags bring in framework-res.apk and then, once names are known, the stub.
            // The stub is rebuilt every round because stub may have grown.
            cmd.addAll(List.of("-S", idsDir.getParent().toString(), "-I", frameworkRes));
            if (!stub.isEmpty()) cmd.addAll(List.of("-I", buildStub(stub, androidAll).toString()));
            cmd.addAll(List.of("-J", rOut.toString(), "-F", apk.toString()));
            if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
            // Stderr is merged into stdout so that all of aapt's messages can be parsed as one
            // text. The output is read fully before waitFor, so aapt cannot block on a full pipe.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() == 0) break;
            // framework resources newer than framework-res.apk (API 29) go into a small stub package "android"
            Matcher m = Pattern.compile("with value '[@?]android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)'"
                    + "|given name: (attr) 'android:([A-Za-z0-9_]+)'"
                    + "|for (attr)ibute '([A-Za-z0-9_]+)' in package 'android'").matcher(out);
            boolean added = false;
            while (m.find()) {
                // Each of the three alternatives yields a type group and the name group right
                // after it: groups 1 and 2, 3 and 4, or 5 and 6. For "with value
                // '?android:colorAccent'", group 1 is null and group 2 is colorAccent. So g is 1,
                // and the missing type falls back to "attr".
                int g = m.group(2) != null ? 1 : m.group(4) != null ? 3 : 5;
                String type = m.group(g) != null ? m.group(g) : "attr";
                String nm = m.group(g + 1);
                // added becomes true only when at least one name was not already in the set. This
                // is the progress test used below.
                added |= stub.computeIfAbsent(type, k -> new TreeSet<>()).add(nm);
                // The extra system_ names taken from android.R are added without setting added. A
                // parent loader of null means classes are looked up only in the android-all jar
                // and the bootstrap loader.
                if (nm.startsWith("system_")) {
                    // material's dynamic palette names the whole family of API 31 system colours
                    try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
                        for (var f : cl.loadClass("android.R$" + type).getFields()) {
                            if (f.getName().startsWith("system_")) stub.get(type).add(f.getName());
                        }
                    }
                }
            }
            // The learned names are saved after every failed round, so the next build keeps them
            // even if this one gives up.
            List<String> l = new ArrayList<>();
            stub.forEach((k, v) -> v.forEach(n -> l.add(k + " " + n)));
            Files.write(names, l);
            // When a round finds no new name, the failure is not a missing framework resource.
            // aapt's full output is printed and the build stops.
            if (!added || round > 40) {
                System.err.println(out);
                System.exit(1);
            }
        }

        Path cfg = build.resolve("robolectric-config/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // The properties file names the manifest, the resource apk and the package whose R class
        // the tests use.
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=com.mivivex.cw_plugin\n");
        String sep = File.pathSeparator;
        // cp.txt lists the compiled classes, the main AAR classes, the jar class path and
        // android-all, joined by the platform separator. Test AAR classes are not listed.
        Files.writeString(build.resolve("cp.txt"), build.resolve("classes") + sep + build.resolve("aar-classes/main")
                + sep + jarClasspath + sep + androidAll);
    }

    /** Unzips an AAR's classes.jar and libs/*.jar into classes; copies and rewrites its res/; returns its package. */
    static String unpack(Path aar, Path classes, Path res, boolean fresh) throws Exception {
        String pkg = null;
        boolean hasR = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (fresh && (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            if (c.isDirectory() || !c.getName().endsWith(".class")) continue;
                            Path t = classes.resolve(c.getName());
                            Files.createDirectories(t.getParent());
                            // Files.copy reads the zip stream only up to the end of the current
                            // entry. REPLACE_EXISTING lets a later AAR overwrite a class that an
                            // earlier one wrote.
                            Files.copy(jar, t, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                } else if (n.equals("AndroidManifest.xml")) {
                    // The package is taken with a regular expression on the manifest's raw text,
                    // decoded with the platform charset, not by parsing the XML.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes()));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt")) {
                    hasR = zip.getInputStream(e).read() != -1;
                } else if (res != null && fresh && n.startsWith("res/")) {
                    Path t = res.resolve(n.substring(4));
                    Files.createDirectories(t.getParent());
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // Only XML files under values folders are rewritten; every other resource is
                    // copied byte for byte.
                    if (n.startsWith("res/values") && n.endsWith(".xml")) data = rewriteValues(data);
                    Files.write(t, data);
                }
            }
        }
        // Macro references can sit in any XML file of the AAR. They are replaced only after the
        // whole zip has been scanned, once every values file has added its macros. MACROS is then
        // cleared so the next AAR starts empty.
        if (res != null && fresh && !MACROS.isEmpty()) {
            try (var files = Files.walk(res)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    String x = Files.readString(f);
                    if (x.contains("@macro/")) Files.writeString(f, MACRO.matcher(x).replaceAll(m -> MACROS.get(m.group(1))));
                }
            }
            MACROS.clear();
        }
        // A resource folder left by an earlier run also counts as having an R class.
        if (res != null && Files.isDirectory(res)) hasR = true;
        return hasR ? pkg : null;
    }

    /** Rewrites an AAR values file written for aapt2 into what aapt v1 reads. */
    static byte[] rewriteValues(byte[] data) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data));
        Element root = doc.getDocumentElement();
        Map<String, String> macros = MACROS;
        for (Element e : children(root)) {
            switch (e.getTagName()) {
                // The macro is stored as its trimmed text and removed from the copy. unpack later
                // puts that text in place of every @macro/name.
                case "macro" -> { macros.put(e.getAttribute("name"), e.getTextContent().trim()); root.removeChild(e); }
                case "overlayable", "public-group", "public", "staging-public-group", "staging-public-group-final" ->
                        root.removeChild(e);
                // For example, <id name="x"/> becomes <item type="id" name="x"/>.
                case "id" -> {
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", e.getAttribute("name"));
                    root.replaceChild(item, e);
                }
                case "dimen" -> {
                    // A value such as "50%" becomes <item type="dimen" format="fraction">.
                    // Dimensions without a percent sign are left as they are.
                    if (e.getTextContent().trim().endsWith("%")) {
                        Element item = doc.createElement("item");
                        item.setAttribute("type", "dimen");
                        item.setAttribute("format", "fraction");
                        item.setAttribute("name", e.getAttribute("name"));
                        item.setTextContent(e.getTextContent());
                        root.replaceChild(item, e);
                    }
                }
                case "declare-styleable" -> {
                    Set<String> seen = new HashSet<>();
                    for (Element at : children(e)) {
                        String n = at.getAttribute("name");
                        // Inside one styleable, only the first attr of each name is kept. An
                        // android: attr loses its format and its enum or flag children, so it only
                        // refers to the framework attribute.
                        if (!seen.add(n)) { e.removeChild(at); continue; }
                        if (n.startsWith("android:")) {
                            at.removeAttribute("format");
                            while (at.getFirstChild() != null) at.removeChild(at.getFirstChild());
                        }
                    }
                }
                default -> { }
            }
        }
        StringWriter w = new StringWriter();
        var t = TransformerFactory.newInstance().newTransformer();
        // The document is written back as UTF-8 text, so its bytes may differ from the input even
        // where no element changed.
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString().getBytes("utf-8");
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        // Only element children are kept; text, comments and other node types are skipped.
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element el) l.add(el);
        return l;
    }

    static void collectIds(Path res) throws IOException {
        // A missing folder adds nothing, which covers a project with no src/main/res.
        if (!Files.isDirectory(res)) return;
        try (var files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                // Ids are found by a text search, not by parsing XML. An @+id/ inside an XML
                // comment or a string is collected too.
                Matcher m = NEW_ID.matcher(Files.readString(f));
                while (m.find()) ids.add(m.group(1));
            }
        }
    }

    /** A tiny package "android" holding framework resources newer than API 29, each with its real id. */
    static Path buildStub(Map<String, Set<String>> stub, String androidAll) throws Exception {
        // The stub folder is wiped first, so names from an earlier stub never linger.
        Path dir = build.resolve("android-stub");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (var e : stub.entrySet()) {
                Class<?> r = cl.loadClass("android.R$" + e.getKey());
                for (String n : e.getValue()) {
                    // The real id is the static int field of android.R$type in android-all. Dots
                    // become underscores in the field name, so style Theme.Foo is read from
                    // Theme_Foo. A name with no such field throws and ends the build.
                    int id = r.getField(n.replace('.', '_')).getInt(null);
                    // The values are placeholders, such as black for colours and 0dp for
                    // dimensions. An attr accepts every format, so it fits any use in the app's
                    // resources. The <public> line then pins each one to its real id.
                    String def = switch (e.getKey()) {
                        case "attr" -> "<attr name=\"" + n + "\" format=\"reference|color|float|dimension|integer|boolean|string|enum|flags\"/>";
                        case "color" -> "<color name=\"" + n + "\">#ff000000</color>";
                        case "dimen" -> "<dimen name=\"" + n + "\">0dp</dimen>";
                        case "style" -> "<style name=\"" + n + "\"/>";
                        // Types without their own form are written as a bare item of that type.
                        default -> "<item type=\"" + e.getKey() + "\" name=\"" + n + "\"/>";
                    };
                    sb.append("    ").append(def).append('\n').append("    <public type=\"").append(e.getKey())
                            .append("\" name=\"").append(n).append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
                }
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), sb.append("</resources>\n").toString());
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path out = dir.resolve("android-stub.apk");
        // aapt's -x option builds the stub as a non-application package. Its output goes straight
        // to the build log through inheritIO, and a failing exit code aborts main with an
        // exception.
        Process p = new ProcessBuilder("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", out.toString()).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("android stub failed");
        return out;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) {
            // Reverse order puts each path after the files beneath it, so their contents are
            // deleted before the folders. Whether each delete succeeds is not checked.
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
