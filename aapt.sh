#!/bin/bash
# Build step run by Maven (generate-sources): unpacks each AAR in target/aar, puts its classes into
# target/classes and links the app's and the AARs' resources with aapt into R and target/resources.ap_.
# $1: the framework-res.apk to link against.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
RES=()
PKGS=()
for aar in $T/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "../$(basename "$aar")")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then (cd $T/classes && jar xf "../../$j"); fi
    done
    if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
    -S src/main/res "${RES[@]}" -A src/main/assets --extra-packages "$EXTRA" \
    -J $T/generated-sources/r -F $T/resources.ap_
