#!/bin/sh
# Build step run by maven-antrun (generate-sources): unpacks the AARs that maven-dependency
# copied to target/aar, puts their classes in target/classes, and makes R and resources.ap_
# with Debian's aapt. $1: the extra R packages of the app's own code, colon-separated.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
RES=""
PKGS="$1"
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  case "$(basename "$d")" in androidx.*) continue;; esac
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $RES $ASSETS -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ --extra-packages "$PKGS"
# The app keeps its Manifest.permission class in its sources.
find $T/generated-sources/r -name Manifest.java -delete
