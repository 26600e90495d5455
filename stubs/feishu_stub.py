#!/usr/bin/env python3
"""Stand-in for the Feishu open platform, for runs and tests on this machine; it is not Feishu.

python3 stubs/feishu_stub.py PORT APP_ID APP_SECRET serves on 127.0.0.1 the endpoints the library
calls and keeps what it mints in memory. Feishu's sign-in page is not rebuilt: the authorization
code names the user.
"""
import json
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PORT, APP_ID, APP_SECRET = int(sys.argv[1]), sys.argv[2], sys.argv[3]
minted = set()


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


ROUTES = {
    "/open-apis/auth/v3/tenant_access_token/internal": tenant_token,
    "/open-apis/auth/v3/app_access_token/internal": app_token,
    "/open-apis/authen/v1/access_token": user_token,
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
        if body:
            args.update(json.loads(body))
        bearer = self.headers.get("Authorization", "").removeprefix("Bearer ")
        try:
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
