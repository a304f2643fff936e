#!/bin/bash
# aapt.sh <basedir> <build-dir> [extra-packages, colon-separated]
# Unpacks the AARs (classes onto the class path, res into the aapt run) and makes R for every package.
set -euo pipefail
BASE=$1; OUT=$2; EXTRA=${3:-}
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/classes" "$OUT/test-classes" "$OUT/aar"
RES=(-S "$BASE/src/main/res"); PKGS=(); [ -n "$EXTRA" ] && PKGS+=("$EXTRA")
for scope in compile runtime provided test; do
  [ -d "$OUT/aar-files/$scope" ] || continue
  dest=$OUT/classes; [ "$scope" = test ] && dest=$OUT/test-classes
  for f in "$OUT/aar-files/$scope"/*.aar; do
    d=$OUT/aar/$(basename "$f" .aar)
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
      # aapt v1 rejects <id name="x"/> and a format= on android: attrs in <declare-styleable>
      [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec \
          sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
                    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$dest" && jar xf "$j"); done
    # com.android.support AARs: classes only (their res clash with androidx.core's)
    case $(basename "$d") in com.android.support.*) continue;; esac
    if [ "$scope" != test ]; then
      [ -d "$d/res" ] && RES+=(-S "$d/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && PKGS+=("$pkg")
    fi
  done
done
# aapt v1 does not see an @+id made in another file (or later in the same one) from "@id/x":
# declare every @+id of all res dirs up front
IDS=$OUT/aapt-ids; mkdir -p "$IDS/values"
DIRS=(); for r in "${RES[@]}"; do [ "$r" = -S ] || DIRS+=("$r"); done
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  { grep -rhoE --include='*.xml' '@\+id/[A-Za-z0-9_.]+' "${DIRS[@]}" || true; } | sort -u \
    | sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$IDS/values/ids.xml"
RES+=(-S "$IDS")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${RES[@]}" "${ASSETS[@]}" -J "$GEN" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$OUT/resources.ap_"
