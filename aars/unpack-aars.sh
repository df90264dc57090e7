#!/bin/bash
# Unpacks every AAR in $1/aars (main) and $1/aars-test (test) into $1/unpacked[-test]/<name>/ and
# merges their classes.jar (+ libs/*.jar) into $1/aar-classes.jar / $1/aar-test-classes.jar.
# androidx.fragment goes to $1/aar-runtime-classes.jar instead: on the compile class path the
# synthetic-views plugin would take it for the support library's Fragment.
set -euo pipefail
T="$1"
merge() { # <aar> <unpack dir> <merge dir>
  n=$(basename "$1" .aar); mkdir -p "$2/$n"; unzip -q -o "$1" -d "$2/$n"
  for j in "$2/$n/classes.jar" "$2/$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$3" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
}
pack() { # <merge dir> <jar>
  rm -f "$2"; mkdir -p "$1"; jar cf "$2" -C "$1" .
  echo "$2: $(unzip -Z1 "$2" | grep -c '\.class$') classes"
}
rm -rf "$T/unpacked" "$T/unpacked-test" "$T/merged" "$T/merged-runtime" "$T/merged-test"
for a in "$T"/aars/*.aar; do
  case "$(basename "$a")" in androidx.fragment.*) merge "$a" "$T/unpacked" "$T/merged-runtime" ;;
    *) merge "$a" "$T/unpacked" "$T/merged" ;; esac
done
for a in "$T"/aars-test/*.aar; do merge "$a" "$T/unpacked-test" "$T/merged-test"; done
pack "$T/merged" "$T/aar-classes.jar"
pack "$T/merged-runtime" "$T/aar-runtime-classes.jar"
pack "$T/merged-test" "$T/aar-test-classes.jar"
