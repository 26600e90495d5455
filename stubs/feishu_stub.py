#!/usr/bin/env python3
"""Stand-in for the Feishu open platform, for runs and tests on this machine; it is not Feishu.

python3 stubs/feishu_stub.py PORT APP_ID APP_SECRET serves on 127.0.0.1 the endpoints the library
calls and keeps what it mints in memory. Feishu's sign-in page is not rebuilt: the authorization
code names the user. Nor is transcription: a submitted file is read as UTF-8 text, one paragraph a
non-empty line "Speaker: words".
"""
import json
import re
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PORT, APP_ID, APP_SECRET = int(sys.argv[1]), sys.argv[2], sys.argv[3]
BLOCK_SIZE, MS_A_WORD = 16, 400
minted, uploads, files, objects = set(), {}, {}, {}


class Refused(Exception):
    """An answer with a non-zero code: Refused(code, msg)."""


def mint(kind):
    token = f"{kind}-{secrets.token_hex(8)}"
    minted.add(token)
    return token


def check(token, kind, what):
    if token not in minted or not token.startswith(kind + "-"):
        raise Refused(99991663, f"invalid {what}")


def app_credentials(args):
    if (args.get("app_id"), args.get("app_secret")) != (APP_ID, APP_SECRET):
        raise Refused(10014, "app id or app secret invalid")


def tenant_token(args, bearer):
    app_credentials(args)
    return {"tenant_access_token": mint("t"), "expire": 7200}


def app_token(args, bearer):
    app_credentials(args)
    return {"app_access_token": mint("a"), "tenant_access_token": mint("t"), "expire": 7200}


def user_token(args, bearer):
    check(bearer, "a", "app access token")
    name = args.get("code")
    if not name:
        raise Refused(20003, "code is empty")
    return {"data": {"name": name, "access_token": mint("u"), "refresh_token": mint("r"), "token_type": "Bearer",
                     "expires_in": 7200, "refresh_expires_in": 2592000, "open_id": "ou_" + name, "user_id": name,
                     "sid": secrets.token_hex(8)}}


def find(table, args, name):
    if args.get(name) not in table:
        raise Refused(2091002, f"unknown {name}")
    return table[args[name]]


def prepare(args, bearer):
    upload_id = mint("upload")
    block_num = -(-int(args["size"]) // BLOCK_SIZE)
    uploads[upload_id] = {"name": args["file_name"], "block_num": block_num, "blocks": {}}
    return {"data": {"upload_id": upload_id, "block_size": BLOCK_SIZE, "block_num": block_num}}


def part(args, bearer):
    find(uploads, args, "upload_id")["blocks"][int(args["seq"])] = args["file"]
    return {"data": {}}


def finish(args, bearer):
    upload = find(uploads, args, "upload_id")
    if len(upload["blocks"]) != upload["block_num"]:
        raise Refused(2091003, "a block is missing")
    file_token, node_token = mint("file"), mint("node")
    blocks = upload["blocks"]
    files[file_token] = {"name": upload["name"], "data": b"".join(blocks[seq] for seq in sorted(blocks))}
    return {"data": {"file_token": file_token, "extra": {"node_token": node_token}}}


def submit(args, bearer):
    file = find(files, args, "file_token")
    paragraphs, speakers, words_before = [], {}, 0
    for line in file["data"].decode().splitlines():
        if line.strip():
            name, _, words = line.partition(":")
            speaker = speakers.setdefault(name.strip(), f"speaker{len(speakers) + 1}")
            contents = [{"content": word} for word in re.findall(r"\S+\s*", words.strip())]
            paragraphs.append({"pid": f"p{len(paragraphs) + 1}", "speaker": speaker,
                               "start_time": str(words_before * MS_A_WORD), "sentences": [{"contents": contents}]})
            words_before += len(contents)
    object_token = mint("object")
    objects[object_token] = {"topic": file["name"], "duration": words_before * MS_A_WORD, "in_trash": False,
                             "paragraphs": paragraphs, "speakers": speakers}
    return {"data": {"token": mint("convert"), "object_token": object_token}}


def status(args, bearer):
    item = find(objects, args, "object_token")
    progress = {"current": str(item["duration"]), "rate": "100"}
    return {"data": {"ws_config": {"ws_enable": False, "heartbeat_interval": 30, "http_interval": 3}, "status": [
        {"object_token": args["object_token"], "topic": item["topic"], "duration": item["duration"],
         "transcript_progress": progress, "in_trash": item["in_trash"]}]}}


def subtitles(args, bearer):
    paragraphs = find(objects, args, "object_token")["paragraphs"]
    pids = [paragraph["pid"] for paragraph in paragraphs]
    start = pids.index(args["paragraph_id"]) + 1 if args.get("paragraph_id") in pids else 0
    end = start + int(args["size"])
    return {"data": {"paragraphs": paragraphs[start:end], "has_more": end < len(paragraphs)}}


def speakers(args, bearer):
    item = find(objects, args, "object_token")
    return {"data": {"total": len(item["speakers"]), "paragraph_to_speaker": {
        paragraph["pid"]: paragraph["speaker"] for paragraph in item["paragraphs"]}, "speaker_info_map": {
        key: {"user_name": name, "marker": {}, "sid_checkbox": {}} for name, key in item["speakers"].items()}}}


def delete(args, bearer):
    find(objects, args, "object_token")["in_trash"] = True
    return {"data": {"task_id": mint("task")}}


def form(content_type, body):
    """The fields of a multipart/form-data body, as bytes for the file and str for the others."""
    fields = {}
    for field in body.split(b"--" + content_type.split("boundary=")[1].encode())[1:-1]:
        head, _, value = field[2:-2].partition(b"\r\n\r\n")
        name = re.search(rb'name="([^"]*)"', head).group(1).decode()
        fields[name] = value if b"filename=" in head else value.decode()
    return fields


ROUTES = {
    "/open-apis/auth/v3/tenant_access_token/internal": tenant_token,
    "/open-apis/auth/v3/app_access_token/internal": app_token,
    "/open-apis/authen/v1/access_token": user_token,
    "/minutes/api/upload/prepare": prepare,
    "/minutes/api/upload/part": part,
    "/minutes/api/upload/finish": finish,
    "/minutes/api/upload/submit": submit,
    "/minutes/api/status": status,
    "/minutes/api/subtitles": subtitles,
    "/minutes/api/speakers": speakers,
    "/minutes/api/delete": delete,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(b"")

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get("Content-Length", 0))))

    def answer(self, body):
        url = urlparse(self.path)
        if url.path not in ROUTES:
            return self.send_error(404)
        args = {name: values[0] for name, values in parse_qs(url.query, keep_blank_values=True).items()}
        content_type = self.headers.get("Content-Type", "")
        if content_type.startswith("multipart/form-data"):
            args.update(form(content_type, body))
        elif body:
            args.update(json.loads(body))
        bearer = self.headers.get("Authorization", "").removeprefix("Bearer ")
        try:
            if url.path.startswith("/minutes/"):
                check(bearer, "u", "user access token")
            reply = {"code": 0, "msg": "success", **ROUTES[url.path](args, bearer)}
        except Refused as refused:
            reply = {"code": refused.args[0], "msg": refused.args[1]}
        data = json.dumps(reply).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
