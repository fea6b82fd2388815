#!/usr/bin/env python3
"""Rewrites, in a classes.jar, the old support-library class names to their AndroidX ones, as Gradle's Jetifier
does for AARs still built on the support library (SmartRefreshLayout 2.1.0, okdownload). Usage: jetify.py JAR"""
import io, struct, sys, zipfile

MAP = [  # longest first
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
    ("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/app/", "androidx/fragment/app/"),
    ("android/support/annotation/", "androidx/annotation/"),
]

def utf8(s):
    for a, b in MAP:
        s = s.replace(a, b)
    return s

def rewrite(data):
    out, n, i = bytearray(data[:10]), struct.unpack(">H", data[8:10])[0], 10
    k = 1
    while k < n:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack(">H", data[i + 1:i + 3])[0]
            s = utf8(data[i + 3:i + 3 + ln].decode("utf-8", "surrogatepass")).encode("utf-8", "surrogatepass")
            out += bytes([1]) + struct.pack(">H", len(s)) + s
            i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
        k += 2 if tag in (5, 6) else 1
    return bytes(out + data[i:])

jar = sys.argv[1]
with zipfile.ZipFile(jar) as z:
    entries = [(e, z.read(e)) for e in z.infolist()]
if any(b"android/support/" in d for e, d in entries if e.filename.endswith(".class")):
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as z:
        for e, d in entries:
            z.writestr(e.filename, rewrite(d) if e.filename.endswith(".class") else d)
    open(jar, "wb").write(buf.getvalue())
