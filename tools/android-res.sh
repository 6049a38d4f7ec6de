#!/usr/bin/env bash
# usage: android-res.sh SRC_MAIN BUILD_DIR R_DIR OUT_APK FRAMEWORK_RES_APK [APP_EXTRA_R_PACKAGES a:b:c]
set -euo pipefail
SRC=$1 BUILD=$2 RDIR=$3 APK=$4 FW=$5 APPX=${6:-}
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then   # a new machine: Debian's packages
    echo "android-res.sh: installing aapt android-framework-res" >&2
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
  fi
  command -v aapt >/dev/null && [ -f "$FW" ] ||
    { echo "android-res.sh: need aapt and $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }
fi
unz() { # unz ZIP DEST   (unzip if present, else the JDK's jar)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && jar xf "$(readlink -f "$1")"); fi
}
explode() { # explode AAR_FILES_DIR UNPACK_DIR CLASSES_DIR
  local files=$1 out=$2 classes=$3 f n j
  mkdir -p "$out" "$classes"
  for f in "$files"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    unz "$f" "$out/$n"
    for j in "$out/$n"/classes.jar "$out/$n"/libs/*.jar; do
      [ -f "$j" ] && unz "$j" "$classes"
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}
# Unpack only when the set of AAR files differs from the last build's; then start afresh
STAMP=$(ls -1 "$BUILD/aar-files/main" "$BUILD/aar-files/test" 2>/dev/null | md5sum | cut -c1-32)
if [ "$(cat "$BUILD/aar/.stamp" 2>/dev/null)" != "$STAMP" ]; then
  rm -rf "$BUILD/aar" "$BUILD/aar-test" "$BUILD/classes" "$BUILD/test-classes"
  explode "$BUILD/aar-files/main" "$BUILD/aar" "$BUILD/classes"
  explode "$BUILD/aar-files/test" "$BUILD/aar-test" "$BUILD/test-classes"
  echo "$STAMP" > "$BUILD/aar/.stamp"
fi
FIXED=$BUILD/aar-res
rm -rf "$FIXED" "$RDIR"; mkdir -p "$FIXED" "$RDIR" "$(dirname "$APK")"
# overlay order = priority (first wins): app, then material, appcompat, then the other AARs
mapfile -t DIRS < <(ls -d "$BUILD/aar"/*/ | sed 's:/$::' |
  awk '{p=3} /\/material-/{p=1} /\/appcompat-/{p=2} {print p" "$0}' | sort | cut -d' ' -f2-)
S=(-S "$SRC/res"); PKGS=()
for d in "${DIRS[@]}"; do
  n=$(basename "$d")
  if [ -s "$d/R.txt" ]; then   # library has resources, so its code uses <its package>.R
    PKGS+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')")
  fi
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$FIXED/$n"
  # folders for API 31+ use framework resources that API-29 framework-res lacks (material >= 1.5)
  find "$FIXED/$n" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
       -regex '.*-v(3[1-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  # aapt2-era syntax that aapt 1 rejects
  find "$FIXED/$n" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
    s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr format="[^"]*" name="(android:[^"]*)"}{<attr name="$1"}g;
    s{<attr name="(android:[^"]*)" format="[^"]*"}{<attr name="$1"}g;
    s{<dimen name="([^"]*)">([0-9.]+%p?)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
  # @id/x used before its @+id/x (aapt2 allows forward references, aapt 1 does not)
  find "$FIXED/$n" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
  S+=(-S "$FIXED/$n")
done
# R.id and R.dimen keep the numbers of the app's tables (app/ids/ViewIds.java, app/resources/Dimen.java):
# a public.xml fixes each number, ids.xml declares every id, dimens.xml defines the dimens no res dir has
GEN=$BUILD/gen-res/values; rm -rf "$BUILD/gen-res"; mkdir -p "$GEN"
table() { perl -ne 'print "$1 $2\n" if /public static final int (\w+) = (\d+);/' "$SRC/java/$1"; }
DEFINED=$(cat "$SRC/res"/values*/*.xml "$FIXED"/*/values*/*.xml 2>/dev/null | perl -ne 'while (/<(dimen|item)\b([^>]*)>/g) { my ($t, $a) = ($1, $2); print "$1\n" if ($t eq "dimen" || $a =~ /type="dimen"/) && $a =~ /name="([^"]+)"/ }' | sort -u)
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  table app/ids/ViewIds.java | while read -r n v; do printf '  <public type="id" name="%s" id="0x%08x"/>\n' "$n" "$v"; done
  table app/resources/Dimen.java | while read -r n v; do printf '  <public type="dimen" name="%s" id="0x%08x"/>\n' "$n" "$v"; done
  echo '</resources>'; } > "$GEN/public.xml"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  table app/ids/ViewIds.java | while read -r n v; do echo "  <item type=\"id\" name=\"$n\"/>"; done
  echo '</resources>'; } > "$GEN/ids.xml"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  table app/resources/Dimen.java | while read -r n v; do
    grep -qx "$n" <<< "$DEFINED" && continue
    case $n in _*sdp) d=${n#_}; d=${d%sdp}; d=${d/minus/-}dp ;; _*ssp) d=${n#_}; d=${d%ssp}sp ;; *) d=0dp ;; esac
    echo "  <dimen name=\"$n\">$d</dimen>"; done
  echo '</resources>'; } > "$GEN/dimens.xml"
S+=(-S "$BUILD/gen-res")
A=(); [ -d "$SRC/assets" ] && A=(-A "$SRC/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")${APPX:+:$APPX}
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$SRC/AndroidManifest.xml" "${S[@]}" "${A[@]}" \
  -I "$FW" -J "$RDIR" --extra-packages "$EXTRA" -F "$APK"
echo "android-res.sh: $((${#S[@]}/2)) res dirs linked; R.java for the app + ${#PKGS[@]} library packages; $APK"
