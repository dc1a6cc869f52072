#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the aars' classes and makes R.java (the app's and each
# aar's) and target/resources.ap_ with Debian's aapt.
set -e
T=target
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/generated-sources/r $T/classes $T/test-classes
RES="" PKGS=""
for a in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -f "$a" ] || continue
  d=$T/aar-x/$(basename "$a" .aar)
  out=$T/classes
  case "$a" in $T/test-aars/*) out=$T/test-classes;; esac
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  if [ "$out" = $T/classes ] && [ -d "$d/res" ]; then
    # Debian's aapt rejects <id name="x"/> in values files.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $RES \
  --extra-packages "${PKGS#:}" -J $T/generated-sources/r -F $T/resources.ap_
