#!/usr/bin/env python3
"""Writes the file selector's placeholder row icons into res/drawable: one solid shape each."""
import os, struct, zlib

def png(path, size, color, inside):
    rows = b"".join(b"\0" + b"".join(bytes(color if inside(x, y) else (0, 0, 0, 0)) for x in range(size)) for y in range(size))
    chunk = lambda kind, data: struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    with open(path, "wb") as out:
        out.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
                  + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))

folder = os.path.join(os.path.dirname(os.path.abspath(__file__)), "res", "drawable")
png(os.path.join(folder, "xfileselector_folder.png"), 32, (230, 170, 40, 255), lambda x, y: 2 <= x < 30 and 6 <= y < 26)
png(os.path.join(folder, "xfileselector_file.png"), 32, (120, 130, 140, 255), lambda x, y: 7 <= x < 25 and 2 <= y < 30)
