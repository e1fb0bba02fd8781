#!/usr/bin/env python3
"""Makes the AARs that Maven downloaded usable by plain Maven and Robolectric.

main AARs (target/android/aar-main): classes.jar -> target/classes; res -> one aapt run that writes
  R.java for this library and every AAR package (same ids everywhere) plus the resource APK;
test AARs (target/android/aar-test, e.g. androidx.test:monitor): classes.jar -> target/test-classes;
then com/android/tools/test_config.properties tells Robolectric where the manifest and APK are.
Usage: android_resources.py <main dir holding res/ and AndroidManifest.xml> <build dir> <R package>
Needs Debian's aapt (Android 10) and android-framework-res (API 29).
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, build, package = sys.argv[1:4]
work = os.path.join(build, 'android')
framework = '/usr/share/android-framework-res/framework-res.apk'
if not shutil.which('aapt') or not os.path.isfile(framework):
    sys.exit("android_resources.py: run 'apt-get install -y aapt android-framework-res' first")
for d in ('libs', 'r'):
    shutil.rmtree(os.path.join(work, d), ignore_errors=True)
for d in ('r', 'assets'):
    os.makedirs(os.path.join(work, d), exist_ok=True)


def unpack(aar, classes_dir):
    lib = os.path.join(work, 'libs', os.path.basename(aar)[:-4])
    zipfile.ZipFile(aar).extractall(lib)
    for jar in glob.glob(os.path.join(lib, 'classes.jar')) + glob.glob(os.path.join(lib, 'libs', '*.jar')):
        zipfile.ZipFile(jar).extractall(classes_dir)
    return lib


def aapt1_compat(res):
    """Rewrites what only aapt2 / API 31+ framework-res accept into what Android 10's aapt accepts."""
    for d in glob.glob(os.path.join(res, '*')):  # -v31+ dirs use attrs and colors API 29 lacks
        if re.search(r'-v(3[1-9]|[4-9][0-9])(-|$)', os.path.basename(d)):
            shutil.rmtree(d)
    files = glob.glob(os.path.join(res, '**', '*.xml'), recursive=True)
    macros = {}
    for f in files:
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
            macros[m.group(1)] = m.group(2).strip()
    inline = lambda t: re.sub(r'@macro/([\w.]+)', lambda m: inline(macros[m.group(1)]), t)
    for f in files:
        text = original = open(f, encoding='utf-8').read()
        text = inline(re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', text, flags=re.S))
        text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', text)
        text = re.sub(r'<attr name="(android:[^"]*)" format="[^"]*"', r'<attr name="\1"', text)
        text = text.replace('<attr name="android:lStar"/>', '')  # API 31 attr (core >= 1.7)
        text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%p?)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        if os.sep + 'layout' in f:
            text = text.replace('"@id/', '"@+id/')  # aapt1 rejects forward references
        if text != original:
            open(f, 'w', encoding='utf-8').write(text)


res, packages = ['-S', os.path.join(base, 'res')], []
for aar in sorted(glob.glob(os.path.join(work, 'aar-main', '*.aar'))):
    lib = unpack(aar, os.path.join(build, 'classes'))
    manifest = open(os.path.join(lib, 'AndroidManifest.xml'), encoding='utf-8').read()
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    if os.path.isdir(os.path.join(lib, 'res')):
        aapt1_compat(os.path.join(lib, 'res'))
        res += ['-S', os.path.join(lib, 'res')]
for aar in sorted(glob.glob(os.path.join(work, 'aar-test', '*.aar'))):
    unpack(aar, os.path.join(build, 'test-classes'))

apk, manifest = os.path.join(work, 'resources.ap_'), os.path.join(base, 'AndroidManifest.xml')
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '-M', manifest,
                '-I', framework, *res, '--extra-packages', ':'.join(packages),
                '-J', os.path.join(work, 'r'), '-F', apk], check=True)
for f in glob.glob(os.path.join(work, 'r', '**', 'R.java'), recursive=True):
    text = open(f, encoding='utf-8').read()  # core's code reads ColorStateListItem_android_lStar: alias app:lStar
    text = re.sub(r'(\n *public static int ColorStateListItem_)lStar = (\d+);', r'\g<0>\1android_lStar = \2;', text)
    open(f, 'w', encoding='utf-8').write(text)

config = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as out:
    out.write(f'android_merged_manifest={manifest}\nandroid_merged_assets={os.path.join(work, "assets")}\n'
              f'android_resource_apk={apk}\nandroid_custom_package={package}\n')
