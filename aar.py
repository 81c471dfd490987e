#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
to target/aar, puts their classes into target/classes (javac and Robolectric read them there), and
runs Debian's aapt over the app's and the AARs' resources, writing R.java for the app and each
library package to target/generated-sources/r and the resource APK to target/resources.ap_.

Usage: aar.py <project dir> <build dir> <framework-res.apk>
"""
import os
import re
import subprocess
import sys
import zipfile


def unpack(aar, into):
    with zipfile.ZipFile(aar) as z:
        z.extractall(into)


def add_classes(jar, classes):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if not name.startswith("META-INF/"):
                z.extract(name, classes)


def main(project, build, framework):
    aars = os.path.join(build, "aar")
    classes = os.path.join(build, "classes")
    res_dirs, packages = [], []
    for name in sorted(os.listdir(aars)):
        if not name.endswith(".aar"):
            continue
        into = os.path.join(aars, name[:-4])
        unpack(os.path.join(aars, name), into)
        jars = [os.path.join(into, "classes.jar")]
        libs = os.path.join(into, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                add_classes(jar, classes)
        # The old support libraries are there for AndPermission's classes only: their resources
        # stay out of aapt.
        if name.startswith("support-"):
            continue
        res = os.path.join(into, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        r_txt = os.path.join(into, "R.txt")
        if os.path.isfile(r_txt) and os.path.getsize(r_txt) > 0:
            with open(os.path.join(into, "AndroidManifest.xml"), encoding="utf-8") as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

    gen = os.path.join(build, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(project, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(project, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-A", os.path.join(project, "src", "main", "assets"),
            "-I", framework, "-J", gen, "-F", os.path.join(build, "resources.ap_")]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)


if __name__ == "__main__":
    main(*sys.argv[1:4])
