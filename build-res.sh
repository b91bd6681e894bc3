#!/usr/bin/env bash
# build-res.sh AARS_FILE ANDROID_ALL_JAR   (run by exec-maven-plugin in generate-sources, cwd = project dir)
# Unpacks the AARs, makes their resources linkable by Debian's aapt v1 (API-29 framework-res),
# pins the ids of the given R.java files with a generated public.xml, links everything into
# target/aapt/resources.ap_, writes R.java for each library from its own R.txt (except for packages whose
# R.java is given in src/main/java) and writes Robolectric's com/android/tools/test_config.properties.
# The given R.java files hold `public static int NAME = <decimal>;` (aapt2 form without final).
# Needs: aapt, android-framework-res (Debian), unzip, perl, javap (JDK).
set -euo pipefail
AARS_FILE=$1; ANDROID_ALL=$2
B=$PWD; T=$B/target; W=$T/aapt; FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$B/src/main/AndroidManifest.xml; APP_RES=$B/src/main/res; SRC=$B/src/main/java
rm -rf "$W" "$T/aar-classes" "$T/generated-sources/r"
mkdir -p "$W/libs" "$W/pin/values" "$T/aar-classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

# 1. unpack each AAR: classes.jar + libs/*.jar into target/aar-classes, res/ into the aapt run (POM order: first -S wins)
RES=(); n=0
for aar in $(tr ':' ' ' < "$AARS_FILE"); do
  n=$((n+1)); d=$W/libs/$(printf %03d $n)-$(basename "$aar" .aar)
  unzip -q "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/aar-classes"; done
  if [ -d "$d/res" ]; then
    rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v[4-9][0-9]*   # API 30+ variants cannot link against API-29 framework-res
    RES+=(-S "$d/res")
  fi
done

# 2. rewrite aapt2-only syntax: <macro> (inlined), <id name=>, fraction <dimen>, format= on android: attrs in
#    declare-styleable, inline <aapt:attr> (extracted to <file>__N.xml like aapt2 does), @id/x without @+id/x
find "$W/libs" -path '*/res/*' -name '*.xml' -print0 | perl -e '
  my (%macro, @f) = (); my @files = do { local $/ = "\0"; map { chomp; $_ } <STDIN> };
  for my $f (@files) { local $/; open my $h, "<", $f or die; my $s = <$h>; push @f, [$f, $s];
    $macro{$1} = $2 while $s =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g; }
  my %ids;
  for (@f) { my ($f, $s) = @$_; my $o = $s;
    $s =~ s/<macro name="[^"]+">[^<]*<\/macro>\s*//g;
    1 while $s =~ s/\@macro\/([\w.]+)/exists $macro{$1} ? $macro{$1} : die "unknown macro $1 in $f\n"/ge;
    $s =~ s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    $s =~ s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;
    $s =~ s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
    my ($dir, $base) = $f =~ m{^(.*)/([^/]+)\.xml$}; my ($type) = $dir =~ m{/([a-z]+)[^/]*$}; my $k = 0;
    my ($root) = $s =~ /(<[A-Za-z][^>]*>)/; my @ns = $root =~ /(xmlns:\w+="[^"]*")/g;
    while ($s =~ /<aapt:attr\s+name="([^"]+)"\s*>\s*((?:(?!<aapt:attr)[\s\S])*?)\s*<\/aapt:attr>/) {
      my ($attr, $inner, $st, $en) = ($1, $2, $-[0], $+[0]); my $name = "${base}__" . $k++;
      my $pre = substr($s, 0, $st); my @stack;   # parent = innermost open start tag before <aapt:attr>
      while ($pre =~ /<(\/?)[A-Za-z][\w:.-]*(?:"[^"]*"|[^>"])*?(\/?)>/g) { if ($1) { pop @stack } elsif (!$2) { push @stack, $+[0] - 1 } }
      $inner =~ s/^(<[\w:.-]+)/join(" ", $1, grep { my ($p) = m{^(xmlns:\w+)}; index($inner, "$p=") < 0 } @ns)/e;
      open my $o2, ">", "$dir/$name.xml" or die; print $o2 qq{<?xml version="1.0" encoding="utf-8"?>\n$inner\n}; close $o2;
      substr($s, $st, $en - $st) = ""; substr($s, $stack[-1], 0) = qq{ $attr="\@$type/$name"};
    }
    my ($lib) = $f =~ m{^(.*/res)/}; $ids{$lib}{$1} = 1 while $s =~ /\@id\/([\w.]+)/g;
    if ($s ne $o) { open my $h, ">", $f or die; print $h $s; close $h }
  }
  for my $lib (keys %ids) { open my $h, ">", "$lib/values/zz_referenced_ids.xml" or die;
    print $h "<resources>\n", (map { qq{<item type="id" name="$_"/>\n} } sort keys %{$ids{$lib}}), "</resources>\n"; close $h }
'

# 3. framework resources newer than API 29 that resources use (e.g. android:lStar): a stub "android" package
#    (aapt -x = package id 0x01) with the real ids from android-all's android.R, passed as a second -I
aapt dump resources "$FW" | sed -nE 's/.*spec resource 0x[0-9a-f]+ android:([a-z]+)\/([^:]+):.*/\1\/\2/p' | sort -u > "$W/fw-names.txt"
{ grep -rhoE '(<attr name="|<item name="|[[:space:]])android:[A-Za-z0-9_]+' "$APP_RES" "$W/libs" | sed -E 's/.*android:/attr\//'
  grep -rhoE '[@?]android:[a-z]+/[A-Za-z0-9_.]+' "$APP_RES" "$W/libs" | sed -E 's/^[@?]android://'
} | grep -v '^attr/attr$' | sort -u | comm -23 - "$W/fw-names.txt" > "$W/fw-missing.txt" || true
INCLUDES=(-I "$FW")
if [ -s "$W/fw-missing.txt" ]; then
  mkdir -p "$W/fwstub/res/values"; echo '<manifest package="android"/>' > "$W/fwstub/AndroidManifest.xml"
  { echo '<resources>'
    for t in $(cut -d/ -f1 "$W/fw-missing.txt" | sort -u); do
      javap -constants -cp "$ANDROID_ALL" "android.R\$$t" > "$W/R_$t.txt"
      for nm in $(grep "^$t/" "$W/fw-missing.txt" | cut -d/ -f2); do
        id=$(sed -nE "s/.* int ${nm//./_} = (-?[0-9]+);/\1/p" "$W/R_$t.txt")
        [ -n "$id" ] || { echo "build-res.sh: android:$t/$nm is in neither framework-res.apk nor android-all" >&2; continue; }
        case $t in attr) echo "<attr name=\"$nm\"/>";; id) echo "<item type=\"id\" name=\"$nm\"/>";; *) echo "<item type=\"$t\" name=\"$nm\">0</item>";; esac
        printf '<public type="%s" name="%s" id="0x%08x"/>\n' "$t" "$nm" "$id"
      done
    done; echo '</resources>'; } > "$W/fwstub/res/values/values.xml"
  aapt package -f -x -M "$W/fwstub/AndroidManifest.xml" -S "$W/fwstub/res" -F "$W/fwstub.apk"
  INCLUDES+=(-I "$W/fwstub.apk")
fi

link() { # $1 = output apk, rest = extra aapt args; aapt warns for every lookup that reaches the stub: drop those lines
  local out=$1; shift
  aapt package -f -m -J "$W/gen" --output-text-symbols "$W" -M "$MANIFEST" "$@" -S "$APP_RES" "${RES[@]}" \
    "${INCLUDES[@]}" --auto-add-overlay --no-version-vectors -F "$out" 2>&1 | { grep -v 'ResourceType W' || true; }
  [ -f "$out" ]
}

# 4. pass 1 (no pins) tells which resources exist and their real names (R.java says Theme_App for Theme.App)
mkdir -p "$W/gen"; link "$W/pass1.ap_"
aapt dump resources "$W/pass1.ap_" | sed -nE 's/.*spec resource 0x[0-9a-f]+ [^:]+:([a-z]+)\/([^:]+):.*/\1 \2/p' > "$W/existing.txt"

# 5. public.xml from the given R.java files (app + any library R given in src/main/java): same ids as they say.
#    R.id entries are all declared in ids.xml (so no library id can take their slot); other types only if they exist.
GIVEN=$(grep -rlE --include=R.java '^\s*public (static )?final class R\b' "$SRC" || true)
SWAP=$(perl -e '
  my ($existing, $out, @given) = @ARGV; my (%real, %seen, @pub, @ids, %tid);
  open my $e, "<", $existing or die; while (<$e>) { chomp; my ($t, $n) = split / /; (my $k = $n) =~ s/\./_/g; $real{"$t $k"} = $n }
  for my $f (@given) { open my $h, "<", $f or die; my $type = "";
    while (<$h>) { $type = $1 if /class (\w+)\s*\{/;
      next unless $type ne "styleable" && /public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/;
      my ($n, $v) = ($1, $2); $v = hex $v if $v =~ /^0x/; next unless ($v >> 24) == 0x7f;
      my ($t, $e) = (($v >> 16) & 0xff, sprintf("%04x", $v & 0xffff)); next if $seen{"$type $n"}++; $tid{$type} = $t;
      if ($type eq "id") { my $rn = $real{"id $n"} // $n; push @ids, $rn; push @pub, [$type, $rn, $t, $e] }
      elsif (exists $real{"$type $n"}) { push @pub, [$type, $real{"$type $n"}, $t, $e] }
      else { print STDERR "build-res.sh: not pinned, no such resource: $type/$n\n" } } }
  my %used = map { $_ => 1 } values %tid; my $a = $tid{attr} // ($used{1} ? (grep { !$used{$_} } 2..255)[0] : 1);
  open my $p, ">", "$out/public.xml" or die; print $p "<resources>\n";
  printf $p qq{  <public type="%s" name="%s" id="0x7f%02x%s"/>\n}, $_->[0], $_->[1], ($_->[2] == 1 ? $a : $_->[2] == $a ? 1 : $_->[2]), $_->[3] for @pub;
  print $p "</resources>\n";
  open my $i, ">", "$out/ids.xml" or die; print $i "<resources>\n", (map { qq{  <item type="id" name="$_"/>\n} } @ids), "</resources>\n";
  print $a;
' "$W/existing.txt" "$W/pin/values" $GIVEN)
export SWAP

# 6. pass 2: the real link, pins first (aapt v1: first -S wins; public.xml may pin resources defined in overlays)
rm -rf "$W/gen"; mkdir -p "$W/gen"; link "$W/resources.ap_" -S "$W/pin"

# 6b. aapt v1 aborts unless attr is type 0x01 ("First type is not attr!"), but the given R (aapt2) has e.g. attr=0x04,
#     anim=0x01. So attr was pinned at 0x01 and the type given at 0x01 at attr's id; swap the two type ids back in
#     the linked table and in every compiled XML (manifest, layouts, ...) and in R.txt.
if [ "$SWAP" != 1 ]; then
cat > "$W/TypeSwap.java" <<'EOF'
import java.io.*; import java.nio.*; import java.nio.file.*; import java.util.*; import java.util.zip.*;
public class TypeSwap { // java TypeSwap.java IN.ap_ OUT.ap_ A B : swap resource type ids A<->B of package 0x7f
  static int A, B;
  static int t(int id) { return id == A ? B : id == B ? A : id; }
  static int f(int v) { return (v >>> 24) != 0x7f ? v : (v & 0xff00ffff) | (t((v >>> 16) & 0xff) << 16); }
  static void val(ByteBuffer b, int p) { int dt = b.get(p + 3) & 0xff; if (dt == 1 || dt == 2 || dt == 7 || dt == 8) b.putInt(p + 4, f(b.getInt(p + 4))); }
  static void table(ByteBuffer b) {
    for (int p = b.getShort(2) & 0xffff; p < b.getInt(4); p += b.getInt(p + 4)) {
      if ((b.getShort(p) & 0xffff) != 0x0200 || b.getInt(p + 8) != 0x7f) continue;          // our package
      int ts = p + b.getInt(p + 268), o = ts + (b.getShort(ts + 2) & 0xffff);               // type name pool: swap names
      int oa = b.getInt(o + 4 * (A - 1)), ob = b.getInt(o + 4 * (B - 1)); b.putInt(o + 4 * (A - 1), ob); b.putInt(o + 4 * (B - 1), oa);
      b.putInt(ts + 16, b.getInt(ts + 16) & ~1);                                            // no longer sorted
      for (int c = p + (b.getShort(p + 2) & 0xffff); c < p + b.getInt(p + 4); c += b.getInt(c + 4)) {
        int ct = b.getShort(c) & 0xffff;
        if (ct == 0x0201 || ct == 0x0202) b.put(c + 8, (byte) t(b.get(c + 8) & 0xff));       // type / typeSpec id
        if (ct != 0x0201) continue;
        int hs = b.getShort(c + 2) & 0xffff, n = b.getInt(c + 12), es = b.getInt(c + 16);
        for (int i = 0; i < n; i++) {
          int off = b.getInt(c + hs + 4 * i); if (off == -1) continue;
          int e = c + es + off, esz = b.getShort(e) & 0xffff;
          if ((b.getShort(e + 2) & 1) == 0) { val(b, e + esz); continue; }                   // simple value
          b.putInt(e + 8, f(b.getInt(e + 8)));                                               // bag parent
          for (int m = 0, q = e + esz; m < b.getInt(e + 12); m++, q += 12) { b.putInt(q, f(b.getInt(q))); val(b, q + 4); }
        }
      }
    }
  }
  static void xml(ByteBuffer b) {
    for (int p = b.getShort(2) & 0xffff; p < b.getInt(4); p += b.getInt(p + 4)) {
      int ct = b.getShort(p) & 0xffff, hs = b.getShort(p + 2) & 0xffff;
      if (ct == 0x0180) for (int q = p + hs; q < p + b.getInt(p + 4); q += 4) b.putInt(q, f(b.getInt(q)));  // attr id map
      else if (ct == 0x0102) { int x = p + hs, st = b.getShort(x + 8) & 0xffff, sz = b.getShort(x + 10) & 0xffff;
        for (int i = 0; i < (b.getShort(x + 12) & 0xffff); i++) val(b, x + st + i * sz + 12); }       // attribute values
      else if (ct == 0x0104) val(b, p + hs + 4);                                                    // cdata
    }
  }
  public static void main(String[] a) throws Exception {
    A = Integer.parseInt(a[2]); B = Integer.parseInt(a[3]);
    try (ZipFile in = new ZipFile(a[0]); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(a[1]))) {
      for (ZipEntry e : Collections.list(in.entries())) {
        byte[] d = in.getInputStream(e).readAllBytes(); ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
        if (e.getName().equals("resources.arsc")) table(b);
        else if (d.length > 8 && b.getShort(0) == 0x0003 && b.getShort(2) == 8) xml(b);
        ZipEntry n = new ZipEntry(e.getName()); n.setMethod(e.getMethod());
        if (e.getMethod() == ZipEntry.STORED) { CRC32 c = new CRC32(); c.update(d); n.setSize(d.length); n.setCompressedSize(d.length); n.setCrc(c.getValue()); }
        out.putNextEntry(n); out.write(d); out.closeEntry();
      }
    }
  }
}
EOF
  java "$W/TypeSwap.java" "$W/resources.ap_" "$W/swapped.ap_" 1 "$SWAP" && mv "$W/swapped.ap_" "$W/resources.ap_"
  perl -pi -e 'my $a = sprintf("%02x", $ENV{SWAP}); s/0x7f(01|$a)([0-9a-f]{4})/"0x7f" . ($1 eq "01" ? $a : "01") . $2/ge' "$W/R.txt"
fi

# 7. R classes: one per library package, from the AAR's own R.txt with the final ids from aapt's R.txt;
#    none for packages whose R.java is given (app package, androidx.cardview, ...)
SKIP=" $(for f in $GIVEN; do sed -nE 's/^\s*package\s+([A-Za-z0-9_.]+)\s*;.*/\1/p' "$f" | head -1; done | tr '\n' ' ') "
for d in "$W"/libs/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$SKIP" in *" $pkg "*) continue;; esac
  cat "$d/R.txt" >> "$W/rtxt-$pkg"
done
for f in "$W"/rtxt-*; do
  [ -e "$f" ] || continue; pkg=${f##*/rtxt-}; out=$T/generated-sources/r/${pkg//.//}; mkdir -p "$out"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); final[k] = v; kind[k] = $1; next }
    { k = $2 " " $3; if (!(k in final) || (k in done)) next; done[k] = 1
      if (!($2 in body)) order[++nt] = $2
      v = final[k]; gsub(/[{}]/, "", v); if (kind[k] == "int[]") v = "{" v "}"
      body[$2] = body[$2] "    public static final " kind[k] " " $3 " = " v ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= nt; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}" }' "$W/R.txt" "$f" > "$out/R.java"
done

# 8. Robolectric (binary resources) finds the linked resources through this file on the test class path
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$W/resources.ap_
android_custom_package=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$MANIFEST" | head -1)
EOF
