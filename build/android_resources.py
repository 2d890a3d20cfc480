#!/usr/bin/env python3
"""The Android part of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unpacks the classes of every AAR that Maven resolved (target/aars.txt, target/test-aars.txt)
   into target/classes, or target/test-classes for test-only AARs.
2. Copies each AAR's resources under target/aar/ with the rewrites that Debian's aapt 10 needs.
3. Pins the ids of the given src/main/java/in/veldazo/R.java (target/pins/values/public.xml) for
   every resource that exists, links everything with aapt into target/resources.ap_, and fails
   when a pinned id came out different.
4. Writes each library's R class from its own R.txt, valued from the final table.
5. Writes target/AndroidManifest.xml: the app's manifest with the libraries' components merged in
   (aapt does not merge manifests; Robolectric reads this one).
Usage: android_resources.py <framework-res.apk>
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

T = 'target'
APP_PACKAGE = 'in.veldazo'
ANDROID = '{http://schemas.android.com/apk/res/android}'
ET.register_namespace('android', ANDROID[1:-1])
ET.register_namespace('tools', 'http://schemas.android.com/tools')


def aar_list(name):
    path = os.path.join(T, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p.endswith('.aar')]


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for jar in jars:
            with zipfile.ZipFile(io.BytesIO(z.read(jar))) as j:
                for entry in j.infolist():
                    if entry.is_dir() or entry.filename.endswith('module-info.class'):
                        continue
                    j.extract(entry, dest)


def rewrite_res(src, dst):
    """Copies an AAR's res folder with the three rewrites aapt 10 needs."""
    for root, _, files in os.walk(src):
        rel = os.path.relpath(root, src)
        os.makedirs(os.path.join(dst, rel), exist_ok=True)
        for f in files:
            data = open(os.path.join(root, f), 'rb').read()
            if f.endswith('.xml'):
                text = data.decode('utf-8')
                if rel.startswith('values'):
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
                elif rel.startswith('layout'):
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode('utf-8')
            open(os.path.join(dst, rel, f), 'wb').write(data)


def unpack_aar(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, 'aar', name)
    stamp = os.path.join(out, '.done')
    if not os.path.exists(stamp) or not os.path.exists(os.path.join(classes_dir, '.aar-' + name)):
        shutil.rmtree(out, ignore_errors=True)
        os.makedirs(out)
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n in ('AndroidManifest.xml', 'R.txt') or n.startswith('res/'):
                    if not n.endswith('/'):
                        z.extract(n, os.path.join(out, 'raw'))
        if os.path.isdir(os.path.join(out, 'raw', 'res')):
            rewrite_res(os.path.join(out, 'raw', 'res'), os.path.join(out, 'res'))
        unpack_classes(aar, classes_dir)
        open(os.path.join(classes_dir, '.aar-' + name), 'w').close()
        open(stamp, 'w').close()
    return out


def read_r_java(path):
    """Given R.java: {(type, field): value}."""
    result, rtype = {}, None
    for line in open(path):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            rtype = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
        if m and rtype:
            result[(rtype, m.group(1))] = int(m.group(2))
    return result


def defined_resources(res_dirs, id_dirs):
    """(type, field) of every resource defined in res_dirs, and of every id declared in id_dirs."""
    found = set()
    for res in res_dirs:
        if not os.path.isdir(res):
            continue
        for folder in os.listdir(res):
            rtype = folder.split('-')[0]
            for f in os.listdir(os.path.join(res, folder)):
                path = os.path.join(res, folder, f)
                if rtype == 'values':
                    try:
                        root = ET.parse(path).getroot()
                    except ET.ParseError:
                        continue
                    for el in root:
                        t = el.get('type') if el.tag == 'item' else el.tag
                        t = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(t, t)
                        if t and el.get('name'):
                            found.add((t, el.get('name').replace('.', '_')))
                else:
                    found.add((rtype, f.split('.')[0]))
    for res in id_dirs:
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml'):
                    for m in re.finditer(r'"@\+id/(\w+)"', open(os.path.join(root, f), encoding='utf-8').read()):
                        found.add(('id', m.group(1)))
    return found


def write_pins(r_java, defined, app_res):
    pins = os.path.join(T, 'pins', 'values')
    os.makedirs(pins, exist_ok=True)
    # The resource name of an R field: styles keep their dots.
    style_names = {}
    for root, _, files in os.walk(app_res):
        for f in files:
            if root.split(os.sep)[-1].startswith('values') and f.endswith('.xml'):
                for m in re.finditer(r'<style\s+name="([^"]+)"', open(os.path.join(root, f), encoding='utf-8').read()):
                    style_names[m.group(1).replace('.', '_')] = m.group(1)
    public, ids = [], []
    pinned = {}
    for (rtype, field), value in sorted(r_java.items(), key=lambda kv: kv[1]):
        if (rtype, field) not in defined or rtype == 'anim':
            continue
        name = style_names.get(field, field) if rtype == 'style' else field
        public.append('    <public type="%s" name="%s" id="0x%08x"/>' % (rtype, name, value))
        if rtype == 'id':
            ids.append('    <item type="id" name="%s"/>' % name)
        pinned[(rtype, field)] = value
    with open(os.path.join(pins, 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(public) + '\n</resources>\n')
    with open(os.path.join(pins, 'ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(ids) + '\n</resources>\n')
    return pinned


def read_r_txt(path):
    """R.txt lines: {(type, name): (kind, value text)} in file order."""
    entries = {}
    for line in open(path):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            entries[(parts[1], parts[2])] = (parts[0], parts[3])
    return entries


def write_library_r(aar_dirs, final):
    out = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(out, ignore_errors=True)
    by_package = {}
    for d in aar_dirs:
        manifest = os.path.join(d, 'raw', 'AndroidManifest.xml')
        r_txt = os.path.join(d, 'raw', 'R.txt')
        if not os.path.exists(manifest) or not os.path.exists(r_txt):
            continue
        package = ET.parse(manifest).getroot().get('package')
        if not package or package == APP_PACKAGE:
            continue
        by_package.setdefault(package, {}).update(read_r_txt(r_txt))
    for package, entries in by_package.items():
        types = {}
        for (rtype, name) in entries:
            if (rtype, name) in final:
                types.setdefault(rtype, []).append((name,) + final[(rtype, name)])
        if not types:
            continue
        folder = os.path.join(out, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        lines = ['package %s;' % package, '', '/** Written by build/android_resources.py from the final resource table. */',
                 'public final class R {']
        for rtype in sorted(types):
            lines.append('    public static final class %s {' % rtype)
            for name, kind, value in sorted(types[rtype]):
                if kind == 'int[]':
                    lines.append('        public static final int[] %s = %s;' % (name, value))
                else:
                    lines.append('        public static final int %s = %s;' % (name, value))
            lines.append('    }')
        lines.append('}')
        open(os.path.join(folder, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def merge_manifest(aar_dirs):
    tree = ET.parse('src/main/AndroidManifest.xml')
    root = tree.getroot()
    app = root.find('application')
    key = lambda el: (el.tag, el.get(ANDROID + 'name'))
    present = {key(el): el for el in app}
    permissions = {el.get(ANDROID + 'name') for el in root.findall('uses-permission')}
    for d in aar_dirs:
        path = os.path.join(d, 'raw', 'AndroidManifest.xml')
        if not os.path.exists(path):
            continue
        text = open(path, encoding='utf-8').read().replace('${applicationId}', APP_PACKAGE)
        lib = ET.fromstring(text)
        for perm in lib.findall('uses-permission'):
            if perm.get(ANDROID + 'name') not in permissions:
                permissions.add(perm.get(ANDROID + 'name'))
                root.insert(0, strip_tools(perm))
        lib_app = lib.find('application')
        if lib_app is None:
            continue
        for el in lib_app:
            if el.tag not in ('activity', 'service', 'receiver', 'provider', 'meta-data', 'uses-library'):
                continue
            el = strip_tools(el)
            if key(el) in present:
                # The same component in two libraries (e.g. Firebase's discovery service): merge children.
                names = {key(c) for c in present[key(el)]}
                for child in el:
                    if key(child) not in names:
                        present[key(el)].append(child)
            else:
                present[key(el)] = el
                app.append(el)
    tree.write(os.path.join(T, 'AndroidManifest.xml'), encoding='utf-8', xml_declaration=True)


def strip_tools(el):
    for e in el.iter():
        for a in [a for a in e.attrib if a.startswith('{http://schemas.android.com/tools}')]:
            del e.attrib[a]
    return el


def main():
    framework = sys.argv[1]
    runtime = aar_list('aars.txt')
    test_only = [a for a in aar_list('test-aars.txt') if a not in runtime]
    os.makedirs(os.path.join(T, 'classes'), exist_ok=True)
    os.makedirs(os.path.join(T, 'test-classes'), exist_ok=True)
    aar_dirs = [unpack_aar(a, os.path.join(T, 'classes')) for a in runtime]
    test_dirs = [unpack_aar(a, os.path.join(T, 'test-classes')) for a in test_only]
    all_dirs = aar_dirs + test_dirs
    lib_res = [os.path.join(d, 'res') for d in all_dirs if os.path.isdir(os.path.join(d, 'res'))]

    merge_manifest(all_dirs)
    r_java = read_r_java('src/main/java/in/veldazo/R.java')
    defined = defined_resources(['src/main/res'], ['src/main/res'] + lib_res)
    pinned = write_pins(r_java, defined, 'src/main/res')

    r_dir = os.path.join(T, 'aapt-r')
    os.makedirs(r_dir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-crunch', '--max-res-version', '29',
           '-M', os.path.join(T, 'AndroidManifest.xml'), '-I', framework,
           '-S', os.path.join(T, 'pins'), '-S', 'src/main/res']
    for res in lib_res:
        cmd += ['-S', res]
    cmd += ['-F', os.path.join(T, 'resources.ap_'), '-m', '-J', r_dir, '--output-text-symbols', r_dir]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('aapt failed')

    final = read_r_txt(os.path.join(r_dir, 'R.txt'))
    wrong = ['%s.%s: R.java 0x%08x, linked %s' % (t, n, v, final.get((t, n), ('', 'missing'))[1])
             for (t, n), v in pinned.items() if final.get((t, n), ('', ''))[1] != '0x%08x' % v]
    if wrong:
        sys.exit('resource ids differ from R.java:\n  ' + '\n  '.join(wrong))
    write_library_r(all_dirs, final)
    print('android_resources: %d AARs, %d resources pinned to R.java' % (len(all_dirs), len(pinned)))


if __name__ == '__main__':
    main()
