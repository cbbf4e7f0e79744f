/*
 * Prepares the app's and libraries' resources for the build in a fixed order. First main unpacks
 * each listed AAR and builds the extension package. Then mergeManifests writes
 * target/AndroidManifest.xml, and one aapt run reads both of these to produce the resource table,
 * the app's R.java and R.txt. Last, every other R class and Robolectric's settings are derived
 * from that output, libraryRClasses reading the R.txt aapt wrote. The static field target is set
 * first in main and every helper resolves its files against it. The unpack, extension and
 * generated R folders are deleted before they are written again.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Android part of the Maven build, run with the JDK's source launcher in generate-sources:
 * puts the classes of every AAR on the class path (target/classes, test AARs in target/test-classes),
 * compiles the app's and the libraries' resources with Debian's aapt into one resource table,
 * writes the R classes (the app's packages and each library's) and Robolectric's test_config.properties.
 * Assets (src/main/assets) go into the resource table and to Robolectric as they are.
 * Arguments: project folder, framework-res.apk, then the other packages that get the app's R.
 */
public class AndroidResources {
    /**
     * Namespace of the android: attributes. getAttributeNS and setAttributeNS need it because
     * parse builds namespace-aware parsers.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Assigned at the start of main; paths, frameworkExtension, mergeManifests and libraryRClasses
     * all resolve against it, so none of them may run before that.
     */
    static Path target;

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path frameworkRes = Paths.get(args[1]);
        target = base.resolve("target");
        // An AAR listed in aars-all.txt but not in aars-main.txt is test-only: its classes go to
        // test-classes, and its resources, manifest and R entries stay out of the app's build.
        List<String> mainAars = paths("aars-main.txt");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        List<Path> libraries = new ArrayList<>();
        for (String aar : paths("aars-all.txt")) {
            // Matches by exact path text, so both list files must spell a path the same way.
            boolean main = mainAars.contains(aar);
            // The unpack folder is the file name without ".aar", e.g. /repo/x/appcompat.aar
            // unpacks into target/aar/appcompat.
            Path dir = target.resolve("aar").resolve(Paths.get(aar).getFileName().toString().replace(".aar", ""));
            unpackAar(Paths.get(aar), dir, main ? classes : testClasses);
            if (main) libraries.add(dir);
        }
        // Only the first path of android-all.txt is read, as the jar whose android.R classes list
        // the newer framework resources.
        Path extension = frameworkExtension(Paths.get(paths("android-all.txt").get(0)), frameworkRes);
        // Must run before aapt, which reads the merged manifest it writes; test_config below names
        // the same file.
        String appPackage = mergeManifests(base.resolve("src/main/AndroidManifest.xml"), libraries);

        Path rSources = target.resolve("generated-sources/r");
        // Cleared so that an R.java of a package no longer among the arguments or libraries is not
        // left among the generated sources.
        deleteTree(rSources);
        Files.createDirectories(rSources);
        // aapt gives the first -S folder precedence in a clash, so the app's res comes before
        // every library's. --auto-add-overlay lets the later folders add resources the first
        // lacks. Both -I packages are only referenced, not packaged.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", target.resolve("AndroidManifest.xml").toString(),
                "-I", frameworkRes.toString(), "-I", extension.toString(), "-S", base.resolve("src/main/res").toString()));
        for (Path library : libraries) {
            if (Files.isDirectory(library.resolve("res"))) {
                aapt.add("-S");
                aapt.add(library.resolve("res").toString());
            }
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) aapt.addAll(List.of("-A", assets.toString()));
        // -F writes the resource table, -J writes R.java under package folders because of -m, and
        // --output-text-symbols writes target/R.txt, which libraryRClasses reads.
        aapt.addAll(List.of("-F", target.resolve("resources.ap_").toString(), "-J", rSources.toString(),
                "--output-text-symbols", target.toString()));
        // aapt warns on each lookup into the second "android" package (the extension): harmless, left out of the log.
        for (String line : output(aapt).split("\n")) {
            if (!line.contains("ResourceType W") && !line.startsWith("warning: Package not found")) System.out.println(line);
        }

        // Reads the app's R from the folder that -m made from its package, e.g.
        // com/example/app/R.java.
        Path appR = rSources.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String appRSource = Files.readString(appR);
        // Each extra package gets a copy of the app's R that differs only in its package line, so
        // it holds the same id numbers. If that line does not read exactly "package
        // <appPackage>;", the copy keeps the app's package.
        for (int i = 2; i < args.length; i++) {
            write(rSources.resolve(args[i].replace('.', '/')).resolve("R.java"),
                    appRSource.replace("package " + appPackage + ";", "package " + args[i] + ";"));
        }
        // Runs after aapt because it reads the target/R.txt that aapt just wrote.
        libraryRClasses(libraries, appPackage, rSources);

        // Robolectric reads this resource from the test class path. The assets line is written
        // only when the folder exists, as with -A above.
        write(testClasses.resolve("com/android/tools/test_config.properties"),
                "android_merged_manifest=" + target.resolve("AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                        + "android_custom_package=" + appPackage + "\n"
                        + (Files.isDirectory(assets) ? "android_merged_assets=" + assets + "\n" : ""));
    }

    /**
     * Entries are joined by the platform path separator, e.g. "a.aar:b.aar" on Unix. trim drops a
     * trailing newline, and an empty file gives an empty list rather than one empty entry.
     */
    static List<String> paths(String listFile) throws IOException {
        String text = Files.readString(target.resolve(listFile)).trim();
        return text.isEmpty() ? List.of() : Arrays.asList(text.split(java.io.File.pathSeparator));
    }

    /** classes.jar and libs/*.jar into the class folder; res/, AndroidManifest.xml and R.txt into dir. */
    static void unpackAar(Path aar, Path dir, Path classFolder) throws Exception {
        // Removes what an earlier unpack left in this folder; the class folder is not cleared, and
        // a later jar's class overwrites a file of the same name.
        deleteTree(dir);
        // Resource files are held in memory so that the macros of every values file are known
        // before any file is written; TreeMap fixes their order by name.
        Map<String, byte[]> resFiles = new TreeMap<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                if (name.equals("classes.jar") || name.matches("libs/[^/]+\\.jar")) {
                    // unzip closes the stream it is given, so the nested jar is read into a byte
                    // array first instead of passing zip, which would close the outer archive.
                    unzip(new ByteArrayInputStream(zip.readAllBytes()), classFolder);
                } else if (name.startsWith("res/")) {
                    resFiles.put(name, zip.readAllBytes());
                } else if (name.equals("AndroidManifest.xml") || name.equals("R.txt")) {
                    write(dir.resolve(name), zip.readAllBytes());
                }
            }
        }
        Map<String, String> macros = new HashMap<>();
        for (var file : resFiles.entrySet()) {
            // Any values folder counts, e.g. res/values-v21/macros.xml. The pattern finds only
            // macros written as <macro name="..."> with plain text inside, and a later file's
            // macro replaces an earlier one of the same name.
            if (file.getKey().matches("res/values[^/]*/.*\\.xml")) {
                Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>")
                        .matcher(new String(file.getValue(), StandardCharsets.UTF_8));
                while (m.find()) macros.put("@macro/" + m.group(1), m.group(2).trim());
            }
        }
        for (var file : resFiles.entrySet()) {
            Path out = dir.resolve(file.getKey());
            // Images and other non-XML files are copied unchanged.
            if (!file.getKey().endsWith(".xml")) {
                write(out, file.getValue());
                continue;
            }
            String xml = new String(file.getValue(), StandardCharsets.UTF_8);
            // Up to three passes let a macro whose text names another macro resolve. For example,
            // with a → "@macro/b" and b → "@dimen/x", the reference "@macro/a" ends as "@dimen/x"
            // within two passes. The loop stops early once no "@macro/" is left.
            for (int pass = 0; pass < 3 && xml.contains("@macro/"); pass++) {
                for (var macro : macros.entrySet()) xml = xml.replace(macro.getKey(), macro.getValue());
            }
            // Values files go through aaptOneValues. In other XML such as layouts, each attribute
            // value starting with @id/ becomes @+id/, so a file that only references an id also
            // creates it.
            if (file.getKey().matches("res/values[^/]*/.*")) {
                write(out, aaptOneValues(xml));
            } else {
                write(out, xml.replace("\"@id/", "\"@+id/"));
            }
        }
    }

    /** Rewrites the aapt2-only forms of a values file into what aapt v1 accepts. */
    static String aaptOneValues(String xml) throws Exception {
        Document doc = parse(xml.getBytes(StandardCharsets.UTF_8));
        Element root = doc.getDocumentElement();
        for (Node node : children(root)) {
            if (!(node instanceof Element element)) continue;
            switch (element.getTagName()) {
                // The macros were already inlined by unpackAar, so their definitions are dropped
                // along with the other listed declarations.
                case "macro", "overlayable", "staging-public-group", "staging-public-group-final", "public",
                        "public-group" -> root.removeChild(element);
                // Turns <id name="x"/> into <item type="id" name="x"/>; any text inside the id is
                // not carried over.
                case "id" -> {
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", element.getAttribute("name"));
                    root.replaceChild(item, element);
                }
                case "dimen" -> {
                    // For example, <dimen name="w">50%</dimen> becomes an item of type dimen with
                    // format fraction and keeps its 50% text; dimens that do not end in % are
                    // untouched.
                    if (element.getTextContent().trim().endsWith("%")) {
                        doc.renameNode(element, null, "item");
                        element.setAttribute("type", "dimen");
                        element.setAttribute("format", "fraction");
                    }
                }
                case "declare-styleable" -> {
                    // Within one styleable, the first attr of each name is kept and later
                    // duplicates are removed. An android: attr keeps only its name, losing its
                    // format and its enum or flag children.
                    Set<String> seen = new HashSet<>();
                    for (Node child : children(element)) {
                        if (!(child instanceof Element attr) || !attr.getTagName().equals("attr")) continue;
                        String name = attr.getAttribute("name");
                        if (!seen.add(name)) {
                            element.removeChild(attr);
                        } else if (name.startsWith("android:")) {
                            attr.removeAttribute("format");
                            for (Node value : children(attr)) attr.removeChild(value);
                        }
                    }
                }
                default -> { }
            }
        }
        var out = new java.io.StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    /**
     * Debian's framework-res is API 29; newer libraries name framework resources of later APIs. This builds a
     * second package "android" with each public android.R entry of android-all that framework-res lacks, at its id.
     */
    static Path frameworkExtension(Path androidAll, Path frameworkRes) throws Exception {
        Set<String> known = new HashSet<>();
        // Reads dump lines such as "spec resource 0x01010000 android:style/Theme.Material:" into
        // keys like "style/Theme_Material". The dots become underscores so the keys compare with
        // android.R field names.
        Matcher m = Pattern.compile("spec resource 0x[0-9a-f]{8} android:([a-z]+)/([^:]+):")
                .matcher(output(List.of("aapt", "dump", "resources", frameworkRes.toString())));
        while (m.find()) known.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
        StringBuilder values = new StringBuilder("<resources>\n");
        StringBuilder pins = new StringBuilder("<resources>\n");
        // A null parent keeps this tool's own class path out, so android.R comes only from the
        // android-all jar.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
            // Only these resource types are extended; others, such as layouts, are not.
            for (String type : List.of("attr", "id", "style", "string", "dimen", "color", "drawable", "integer", "bool")) {
                Map<String, Integer> fields = new TreeMap<>();
                // Counts the fields per type byte, bits 16 to 23 of the id. Ids whose byte differs
                // from the most common one are skipped below, since a package gives each resource
                // type a single type id.
                Map<Integer, Integer> typeBytes = new HashMap<>();
                for (Field field : loader.loadClass("android.R$" + type).getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) continue;
                    int id = field.getInt(null);
                    fields.put(field.getName(), id);
                    typeBytes.merge((id >> 16) & 0xff, 1, Integer::sum);
                }
                // A type with no int fields in android-all throws here, because the stream is
                // empty.
                int typeByte = typeBytes.entrySet().stream().max(Map.Entry.comparingByValue()).orElseThrow().getKey();
                for (var field : fields.entrySet()) {
                    if (known.contains(type + "/" + field.getKey()) || ((field.getValue() >> 16) & 0xff) != typeByte) continue;
                    // Style field names use _ where the resource names use dots, e.g. field
                    // Theme_Material is style Theme.Material.
                    String name = type.equals("style") ? field.getKey().replace('_', '.') : field.getKey();
                    values.append(switch (type) {
                        // The values are fixed fillers: the app's build only references this
                        // package with -I, so only each entry's name and pinned id matter.
                        case "attr" -> "<attr name=\"" + name + "\" format=\"reference|string|color|boolean|integer|float|dimension|fraction\"/>";
                        case "id" -> "<item type=\"id\" name=\"" + name + "\"/>";
                        case "style" -> "<style name=\"" + name + "\"/>";
                        case "string" -> "<string name=\"" + name + "\">" + name + "</string>";
                        case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                        case "color", "drawable" -> "<" + type + " name=\"" + name + "\">#ff000000</" + type + ">";
                        case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                        default -> "<bool name=\"" + name + "\">false</bool>";
                    }).append('\n');
                    // Pins each entry at its android.R id, padded to eight hex digits, e.g.
                    // 16842752 is written as 0x01010000.
                    pins.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, field.getValue()));
                }
            }
        }
        Path dir = target.resolve("android-extension");
        deleteTree(dir);
        write(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        write(dir.resolve("res/values/public.xml"), pins + "</resources>\n");
        write(dir.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
        Path apk = target.resolve("android-extension.apk");
        // -x builds the package with the framework's package id instead of an app's, which matches
        // the ids pinned from android.R.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /** The app's manifest with each library's permissions and application children; returns the app package. */
    static String mergeManifests(Path appManifest, List<Path> libraries) throws Exception {
        Document app = parse(Files.readAllBytes(appManifest));
        Element manifest = app.getDocumentElement();
        String appPackage = manifest.getAttribute("package");
        Element application = (Element) manifest.getElementsByTagName("application").item(0);
        // Collects names across libraries, so a permission is copied once however many libraries
        // declare it.
        Set<String> permissions = new HashSet<>();
        for (Path library : libraries) {
            Path file = library.resolve("AndroidManifest.xml");
            if (!Files.exists(file)) continue;
            Element libraryManifest = parse(Files.readAllBytes(file)).getDocumentElement();
            String libraryPackage = libraryManifest.getAttribute("package");
            for (Node node : children(libraryManifest)) {
                if (!(node instanceof Element element)) continue;
                if (element.getTagName().equals("uses-permission")
                        && permissions.add(element.getAttributeNS(ANDROID_NS, "name"))) {
                    // Copies go ahead of the application element, beside the app's own
                    // permissions.
                    manifest.insertBefore(app.importNode(element, true), application);
                } else if (element.getTagName().equals("application")) {
                    for (Node child : children(element)) {
                        if (!(child instanceof Element component)) continue;
                        String name = component.getAttributeNS(ANDROID_NS, "name");
                        // A relative name like ".Service" in a library with package com.lib
                        // becomes "com.lib.Service". In the merged manifest it would otherwise
                        // resolve against the app's package.
                        if (name.startsWith(".")) component.setAttributeNS(ANDROID_NS, "android:name", libraryPackage + name);
                        // importNode copies the whole element, with all its children, into the
                        // app's document.
                        application.appendChild(app.importNode(component, true));
                    }
                }
            }
        }
        var out = new java.io.StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(app), new StreamResult(out));
        // Placeholders of the form ${applicationId}, e.g. in provider authorities, become the app
        // package as plain text.
        write(target.resolve("AndroidManifest.xml"), out.toString().replace("${applicationId}", appPackage));
        return appPackage;
    }

    /** One R class per library package, holding that library's names with the values of the one resource table. */
    static void libraryRClasses(List<Path> libraries, String appPackage, Path rSources) throws Exception {
        Map<String, String> values = new HashMap<>();
        // R.txt lines read like "int string app_name 0x7f0f0001" or "int[] styleable Foo {
        // 0x7f010001, 0x7f010002 }". The limit of 4 keeps an array's spaced list whole in
        // parts[3], keyed here by "string app_name".
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) values.put(parts[1] + " " + parts[2], parts[3]);
        }
        Map<String, Map<String, Map<String, String>>> packages = new TreeMap<>();
        for (Path library : libraries) {
            Path rTxt = library.resolve("R.txt");
            if (!Files.exists(rTxt)) continue;
            String libraryPackage = parse(Files.readAllBytes(library.resolve("AndroidManifest.xml")))
                    .getDocumentElement().getAttribute("package");
            // The app's own package already has the R that aapt wrote, so a library sharing it
            // gets no second one.
            if (libraryPackage.equals(appPackage)) continue;
            // Libraries with the same package share one R class; for the same name, a later
            // library's entry replaces the earlier one.
            var types = packages.computeIfAbsent(libraryPackage, k -> new TreeMap<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] parts = line.split(" ", 4);
                if (parts.length < 3) continue;
                boolean array = parts[0].equals("int[]");
                // A name that is missing from the merged table gets 0, or an empty array, so the
                // library's code still compiles against it.
                String value = values.getOrDefault(parts[1] + " " + parts[2], array ? "{ }" : "0");
                types.computeIfAbsent(parts[1], k -> new TreeMap<>())
                        .put(parts[2], (array ? "int[] " : "int ") + parts[2] + " = " + value);
            }
        }
        for (var entry : packages.entrySet()) {
            // The TreeMaps give sorted types and fields, so the same input always writes the same
            // source.
            StringBuilder source = new StringBuilder("package " + entry.getKey() + ";\n\npublic final class R {\n");
            for (var type : entry.getValue().entrySet()) {
                source.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String field : type.getValue().values()) {
                    source.append("    public static final ").append(field).append(";\n");
                }
                source.append("  }\n");
            }
            write(rSources.resolve(entry.getKey().replace('.', '/')).resolve("R.java"), source + "}\n");
        }
    }

    static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // getAttributeNS with ANDROID_NS only finds android: attributes on a namespace-aware
        // parse.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    /**
     * Copies the live NodeList, so callers may remove or replace nodes while walking the copy.
     */
    static List<Node> children(Node parent) {
        List<Node> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) list.add(nodes.item(i));
        return list;
    }

    static void unzip(InputStream in, Path folder) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Entries keep their paths under folder, and write creates the parent folders each
                // one needs.
                if (!entry.isDirectory()) write(folder.resolve(entry.getName()), zip.readAllBytes());
            }
        }
    }

    static void run(List<String> command) throws Exception {
        // inheritIO sends aapt's output straight to the build log; a nonzero exit fails the build
        // and names the command.
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", command));
    }

    static String output(List<String> command) throws Exception {
        // Merges stderr into the text, so main can filter warnings from one stream. All output is
        // read before waitFor, so the process cannot stall on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IllegalStateException(text + "\nfailed: " + String.join(" ", command));
        return text;
    }

    static void write(Path file, String text) throws IOException {
        write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    static void write(Path file, byte[] bytes) throws IOException {
        // Parent folders are created as needed; an existing file is overwritten, not appended to.
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            // Reverse order puts each path after its children, e.g. "a/b/c" before "a/b", so every
            // folder is empty when it is deleted.
            for (Path path : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
        }
    }
}
