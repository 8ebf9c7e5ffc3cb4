"""Moves the support-library classes that old AARs call to their AndroidX homes, in place, in a class tree."""
import os
import struct
import sys

MOVES = [(b"android/support/v4/view/BetterViewPager", b"androidx/viewpager/widget/BetterViewPager"),
         (b"android/support/v4/view/ViewPager", b"androidx/viewpager/widget/ViewPager"),
         (b"android/support/v4/view/PagerAdapter", b"androidx/viewpager/widget/PagerAdapter"),
         (b"android/support/v4/view/", b"androidx/core/view/"),
         (b"android/support/v4/widget/", b"androidx/core/widget/"),
         (b"android/support/v4/util/", b"androidx/collection/"),
         (b"android/support/v7/widget/", b"androidx/recyclerview/widget/"),
         (b"android/support/annotation/", b"androidx/annotation/")]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def move(name):
    for old, new in MOVES:
        name = name.replace(old, new)
    return name


def relocate(data):
    out = bytearray(data[:10])
    count = struct.unpack(">H", data[8:10])[0]
    pos, index = 10, 1
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = move(data[pos + 3:pos + 3 + length])
            out += bytes([1]) + struct.pack(">H", len(text)) + text
            pos += 3 + length
        else:
            out += data[pos:pos + 1 + SIZES[tag]]
            pos += 1 + SIZES[tag]
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


root = sys.argv[1]
for folder, _, files in list(os.walk(root)):
    for file in files:
        if not file.endswith(".class"):
            continue
        path = os.path.join(folder, file)
        with open(path, "rb") as f:
            data = relocate(f.read())
        target = os.path.join(root, move(os.path.relpath(path, root).encode()).decode())
        os.remove(path)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, "wb") as f:
            f.write(data)
