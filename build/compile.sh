#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by exec-maven-plugin (see pom.xml):
#   main: unpack the AARs into target/classes, aapt (R classes + resources.apk), Robolectric's
#         test_config.properties, the source selection (build/excluded.txt), kapt (Room), kotlinc.
#   test: test-only AARs into target/test-classes, kotlinc for src/test/java.
set -euo pipefail
cd "$(dirname "$0")/.."
B=$PWD; T=$B/target; step=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

tools_cp() {  # $1 profile -> classpath file
  local f=$T/$1-cp.txt
  [ -s "$f" ] || mvn -B -q -f build/tools.xml -P "$1" dependency:build-classpath -Dmdep.outputFile="$f" >&2
  cat "$f"
}

# kotlinc 1.7 cannot read android-all's Kotlin 1.9 module files: give it a copy without them.
dep_cp() {  # $1 main|test -> classpath for kotlinc
  local out=() e
  IFS=: read -ra es < "$T/cp-$1.txt"
  for e in "${es[@]}"; do
    case "$e" in
      *.aar|*test-parameter-injector*) ;;
      *android-all*) [ -f "$T/android-all-kt.jar" ] || python3 - "$e" "$T/android-all-kt.jar" <<'PY'
import sys, zipfile
with zipfile.ZipFile(sys.argv[1]) as src, zipfile.ZipFile(sys.argv[2], "w") as dst:
    for i in src.infolist():
        if i.filename.endswith(".class"):
            dst.writestr(i, src.read(i))
PY
        out+=("$T/android-all-kt.jar");;
      *) out+=("$e");;
    esac
  done
  (IFS=:; echo "${out[*]}")
}

kotlinc() {
  local kcp; kcp=$(tools_cp kotlinc)
  java -Xmx3g -Xss4m --add-opens=java.base/java.lang=ALL-UNNAMED -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 1.8 -nowarn -Xnullability-annotations=@android.annotation:warn "$@"
}

unpack() {  # $1 aar -> folder
  local d=$T/aar/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$1" -d "$d"
    case "$(basename "$1")" in refresh-*|okdownload-*) python3 build/jetify.py "$d/classes.jar";; esac
    [ -d "$d/res" ] && python3 - "$d/res" <<'PY'
# Debian's aapt (aapt1) reads less than AGP's aapt2: rewrite what it refuses in the unpacked copy.
import os, re, sys
ids = set()
for root, _, names in os.walk(sys.argv[1]):
    for n in names:
        if not n.endswith(".xml"): continue
        p = os.path.join(root, n); t = open(p, encoding="utf-8").read(); o = t
        ids |= set(re.findall(r'"@id/([\w.]+)"', t))  # used before its @+id: declared in values
        if "/values" in root:
            t = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', t)
            def dedupe(m):  # an attr named twice in one declare-styleable
                seen = set()
                def one(a):
                    k = a.group(1); r = "" if k in seen else a.group(0); seen.add(k); return r
                return re.sub(r'<attr name="([^"]+)"\s*/>', one, m.group(0))
            t = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, t, flags=re.S)
            t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
        if t != o: open(p, "w", encoding="utf-8").write(t)
missing = sorted(ids)
if missing:
    os.makedirs(os.path.join(sys.argv[1], "values"), exist_ok=True)
    with open(os.path.join(sys.argv[1], "values", "aapt1_ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in missing) + "</resources>\n")
PY
  fi
  echo "$d"
}

merge_classes() {  # $1 folder, $2 output, $3 also the Kotlin module files (main AARs: Kotlin <= 1.8)
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -x 'META-INF/*' -d "$2"
    [ -z "${3:-}" ] || unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true
  done
  return 0
}

newer_than() { [ -f "$1" ] && [ -z "$(find "${@:2}" -newer "$1" -print -quit 2>/dev/null)" ]; }

if [ "$step" = main ]; then
  mkdir -p "$T/classes" "$T/generated-sources/r" "$T/generated-sources/kapt" "$T/android" "$T/test-classes/com/android/tools"
  stamp=$T/.main.stamp
  if newer_than "$stamp" src/main stubs build pom.xml; then echo "main: up to date"; exit 0; fi
  rm -rf "$T/classes"; mkdir -p "$T/classes"  # no class of a file since left out stays behind
  res=(-S src/main/res); pkgs=com.melrenia.des
  for a in "$T"/aars/main/*.aar; do
    d=$(unpack "$a"); merge_classes "$d" "$T/classes" kotlin
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
  done
  assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    "${res[@]}" "${assets[@]}" -J "$T/generated-sources/r" --extra-packages "$pkgs" -F "$T/android/resources.apk"
  cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/android/resources.apk
android_custom_package=com.jz.jzfq
PROPS
  # The source selection: src/main/java less the files named in build/excluded.txt.
  rm -rf "$T/selected-src"; cp -r src/main/java "$T/selected-src"
  grep -v '^\s*\(#\|$\)' build/excluded.txt | while read -r f; do rm -f "$T/selected-src/$f"; done
  cp=$(dep_cp main):$T/classes
  # kapt: Room's DAO and database implementations from the db package and its two entities.
  rm -rf "$T/generated-sources/kapt"; mkdir -p "$T/generated-sources/kapt"
  db=$(find "$T/selected-src/com/jz/jzfq/db" "$T/selected-src/com/jz/jzfq/model" -name '*.kt' -path '*db*' -o -name '*RecordBean.*' 2>/dev/null | sort)
  if [ -f "$T/selected-src/com/jz/jzfq/db/AppDatabase.kt" ]; then
    kcp=$(tools_cp kotlinc); rcp=$(tools_cp room)
    kapt=$(tr : '\n' <<<"$kcp" | grep kotlin-annotation-processing-gradle)
    apcp=$(tr : '\n' <<<"$rcp" | sed 's/^/plugin:org.jetbrains.kotlin.kapt3:apclasspath=/' | paste -sd,)
    k=plugin:org.jetbrains.kotlin.kapt3
    java -Xmx2g $(for p in code comp file main parser processing tree util jvm model; do echo --add-opens=jdk.compiler/com.sun.tools.javac.$p=ALL-UNNAMED; done) \
      -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 -nowarn \
      -classpath "$cp" -d "$T/kapt/classes" -Xplugin="$kapt" \
      -P "$k:aptMode=stubsAndApt,$k:correctErrorTypes=true,$k:sources=$T/generated-sources/kapt,$k:classes=$T/kapt/classes,$k:stubs=$T/kapt/stubs,$k:incrementalData=$T/kapt/incData,$apcp" \
      $db
  fi
  ext=$(tr : '\n' <<<"$(tools_cp kotlinc)" | grep kotlin-android-extensions-1)
  kotlinc -module-name jzfq -classpath "$cp" -d "$T/classes/." -Xplugin="$ext" \
    -P "plugin:org.jetbrains.kotlin.android:package=com.jz.jzfq,plugin:org.jetbrains.kotlin.android:variant=main;$B/src/main/res" \
    "$T/selected-src" $(ls -d stubs 2>/dev/null) "$T/generated-sources/r" "$T/generated-sources/kapt"
  touch "$stamp"
else
  mkdir -p "$T/test-classes"
  stamp=$T/.test.stamp
  if newer_than "$stamp" src/test "$T/.main.stamp"; then echo "test: up to date"; exit 0; fi
  rm -rf "$T/test-classes/com/jz"  # no class of a test since removed stays behind
  for a in "$T"/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$a")" ] || merge_classes "$(unpack "$a")" "$T/test-classes"
  done
  if [ -n "$(find src/test -name '*.kt' 2>/dev/null)" ]; then
    kotlinc -module-name jzfq_test -classpath "$(dep_cp test):$T/classes" -Xfriend-paths="$T/classes" \
      -d "$T/test-classes/." src/test/java
  fi
  touch "$stamp"
fi
