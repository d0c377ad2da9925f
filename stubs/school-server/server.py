#!/usr/bin/env python3
"""Stand-in for the school's HTTP server, written from the app's calls.

This is NOT the school's real server. It is a small working replacement for development:
every answer is computed from one data file (school-data.json) and the request, and the
only state (recorded imei/gcm per parent, sent messages) lives in memory for the life of
the process.

Usage: python3 server.py [--port 18080] [--data path/to/school-data.json]
"""
import argparse
import datetime as dt
import errno
import hashlib
import html
import json
import os
import re
import sys
import threading
from decimal import Decimal
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlsplit

DAYS = ["Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"]
TITLES = {"ATTENDANCE": "Attendance", "CALENDAR": "School Calendar", "LMS": "Learning Management",
          "PROGRESS_CARD": "Progress Card", "TIME_TABLE": "Time Table", "FEES": "Fees",
          "GALLERY": "Gallery", "COMMUNICATION": "Communication"}
TYPES = {".png": "image/png", ".jpg": "image/jpeg", ".jpeg": "image/jpeg", ".pdf": "application/pdf",
         ".doc": "application/msword",
         ".docx": "application/vnd.openxmlformats-officedocument.wordprocessingml.document"}
UNKNOWN = {"code": "1", "result": "Unknown request", "msg": "Unknown request"}

DATA = {}          # the data file, dates resolved
FILES = ""         # files/ beside the data file
SESSIONS = {}      # parent_id -> {"imei_no": ..., "gcm_id": ...}
LOCK = threading.Lock()


class Fail(Exception):
    """A failure reply: the endpoint's status "1" plus this message."""


# ---------------------------------------------------------------- dates and small helpers

REL = re.compile(r"^today(?:([+-])(\d+))?( \d{2}:\d{2})?$")


def fmt(d):
    return d.strftime("%d-%m-%Y")


def resolve(v, today):
    """Turn every "today", "today-N", "today+N" (optionally + " HH:mm") into dd-MM-yyyy."""
    if isinstance(v, dict):
        return {resolve(k, today): resolve(x, today) for k, x in v.items()}
    if isinstance(v, list):
        return [resolve(x, today) for x in v]
    m = REL.match(v) if isinstance(v, str) else None
    if not m:
        return v
    n = int(m.group(2) or 0) * (-1 if m.group(1) == "-" else 1)
    return fmt(today + dt.timedelta(days=n)) + (m.group(3) or "")


def pdate(s):
    """Strict dd-MM-yyyy, no rollover; None when invalid."""
    if not isinstance(s, str) or not re.fullmatch(r"\d{2}-\d{2}-\d{4}", s):
        return None
    try:
        return dt.datetime.strptime(s, "%d-%m-%Y").date()
    except ValueError:
        return None


def stamp(s):
    """Sort key for "dd-MM-yyyy" or "dd-MM-yyyy HH:mm"."""
    d, _, t = (s or "").partition(" ")
    return (pdate(d) or dt.date.min, t)


def idkey(s):
    """Natural sort key for ids such as "H2" < "H10"."""
    return [int(p) if p.isdigit() else p for p in re.split(r"(\d+)", str(s))]


def s(v):
    return "" if v is None else str(v)


def pick(item, keys, rename=None):
    rename = rename or {}
    return {k: s(item.get(rename.get(k, k))) for k in keys}


def newest_first(items):
    return sorted(items, key=lambda i: (stamp(i.get("date")), idkey(i.get("id"))), reverse=True)


def money(v):
    return str(Decimal(s(v) or "0").quantize(Decimal("0.01")))


def file_url(base, path):
    return base + "/files/" + quote(path.lstrip("/"), safe="/")


def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def progress_key(pid, imei, password):
    a, b = md5(pid), md5(imei + password)
    return a[:16] + b[:16] + a[16:32] + b[16:32] + imei


# ---------------------------------------------------------------- data lookups

def school():
    return DATA["school"]


def parent(pid):
    if not pid:
        return None
    return next((p for p in DATA["parents"] if p["parent_id"].upper() == pid.upper()), None)


def child(enr):
    """(parent, child) for an enrollment number, or (None, None)."""
    for p in DATA["parents"]:
        for c in p.get("children") or []:
            if enr and c["enrollment_no"] == enr:
                return p, c
    return None, None


def owned_child(f):
    """The child named by enrollment_no when it belongs to parent_id, else None."""
    p, c = child(f.get("enrollment_no"))
    q = parent(f.get("parent_id"))
    return c if p is not None and p is q else None


def klass(cid):
    return school()["classes"].get(cid or "")


def photo_path(c):
    return "/files/" + quote(c.get("photo") or "photos/%s.png" % c["enrollment_no"], safe="/")


def privileges(p):
    names = p.get("privileges")
    if names is None:
        names = school().get("privileges") or []
    out = []
    for n in names:
        if n not in out:
            out.append(n)
    return out


def attendance(c):
    """{date: flag} for a child: fill Monday-Friday, then the named days; only P, A, H."""
    a = c.get("attendance") or {}
    days = {}
    fill = a.get("fill")
    if fill:
        d, end = pdate(fill["from"]), pdate(fill["to"])
        while d <= end:
            if d.weekday() < 5:
                days[d] = fill["flag"]
            d += dt.timedelta(days=1)
    for k, v in (a.get("days") or {}).items():
        days[pdate(k)] = v
    return {d: v for d, v in days.items() if d and v in ("P", "A", "H")}


def date_range(f):
    a, b = pdate(f.get("from_date")), pdate(f.get("to_date"))
    if not a or not b or a > b:
        raise Fail("Invalid date range")
    return a, b


def thread(tid):
    return next((t for t in school().get("threads", []) if t["id"] == tid), None)


def teacher(tid):
    return next((t for t in school().get("teachers", []) if t["id"] == tid), None)


def by_time(msgs):
    return sorted(msgs, key=lambda m: (stamp(m.get("date")), idkey(m.get("id"))))


# ---------------------------------------------------------------- endpoints

def authenticate_parent(f, req):
    p = parent(f.get("parent_id"))
    if not p or f.get("password") != p["password"]:
        raise Fail("Invalid username or password")
    kids = p.get("children") or []
    if not kids:
        raise Fail("No student is linked to this account")
    SESSIONS[p["parent_id"]] = {"imei_no": f.get("imei_no", ""), "gcm_id": f.get("gcm_id", "")}
    start = min(pdate(school()["academic_start"]), dt.date.today())
    privs = [{"privilege_id": str(i), "activity_id": str(i), "privilege_desc": n,
              "activity_desc": TITLES.get(n, n)} for i, n in enumerate(privileges(p), 1)]
    profile = [{"enrollment_no": c["enrollment_no"], "name": s(c.get("name")), "class_id": s(c.get("class_id")),
                "class_name": s((klass(c.get("class_id")) or {}).get("name")), "photo_path": photo_path(c)}
               for c in kids]
    return {"result": {"resultStartDate": "0", "AcademicStartDate": fmt(start),
                       "resultPrivilege": "0" if privs else "1", "privilege": privs,
                       "resultProfile": "0", "profile": profile}}


def logout(f, req):
    p = parent(f.get("parent_id"))
    if not p:
        raise Fail("Unknown parent")
    SESSIONS.pop(p["parent_id"], None)
    return {"result": "Logged out"}


def notification(f, req):
    p = parent(f.get("parent_id"))
    items = newest_first((p or {}).get("notifications") or [])
    if not items:
        raise Fail("No notifications")
    return {"notification": [pick(n, ("id", "title", "notificationtext", "date"), {"notificationtext": "text"})
                             for n in items]}


def student_profile(f, req):
    c = owned_child(f)
    if not c:
        raise Fail("Student not found")
    personal = {"enrollment_no": c["enrollment_no"], "name": s(c.get("name")), "student_photo": photo_path(c)}
    personal.update(pick(c.get("personal") or {}, ("father", "father_mobile", "mother", "mother_mobile",
                                                   "email", "nationality", "driver_mobile")))
    return {"personal": personal, "address": s(c.get("address")),
            "health": pick(c.get("health") or {}, ("weight", "height", "bloodgroup"))}


def items_of(scope, coll, f, miss):
    """The list an endpoint reads: school-wide, the child's class, the child's, or the parent's."""
    if scope == "school":
        return school().get(coll) or []
    if scope == "parent":
        p = parent(f.get("parent_id"))
        if not p:
            raise Fail(miss)
        return p.get(coll) or []
    c = child(f.get("enrollment_no"))[1]
    if not c:
        raise Fail(miss)
    if scope == "class":
        return [i for i in school().get(coll) or [] if c.get("class_id") in (i.get("classes") or [])]
    return c.get(coll) or []


# name: (scope, data list, reply key, item keys, empty message)
LISTS = {
    "homework_list": ("child", "homework", "homework", ("id", "subject", "descr", "date"), "No homework"),
    "news_list": ("class", "news", "news", ("id", "title", "date"), "No news"),
    "circular_list": ("class", "circulars", "circulars", ("id", "subject", "date"), "No circulars"),
    "assignment_list": ("child", "assignments", "assignments", ("id", "title", "subject", "descr", "date"),
                        "No assignments"),
    "email_list": ("parent", "emails", "emails", ("id", "subject", "date"), "No emails"),
    "smslist": ("parent", "sms", "sms", ("id", "smstext", "date"), "No SMS"),
}


def dashboard(name):
    scope, coll, key, keys, empty = LISTS[name]

    def handler(f, req):
        miss = "Unknown parent" if scope == "parent" else "Student not found"
        rows = [pick(i, keys, {"smstext": "text"}) for i in newest_first(items_of(scope, coll, f, miss))]
        if not rows:
            raise Fail(empty)
        if name == "homework_list":        # one inner array per date, newest date first
            groups = []
            for r in rows:
                if groups and groups[-1][0]["date"] == r["date"]:
                    groups[-1].append(r)
                else:
                    groups.append([r])
            rows = groups
        return {key: rows}
    return handler


# name: (scope, data list, id field, reply keys, not-found message)
DETAILS = {
    "news": ("school", "news", "news_id", ("id", "title", "descr", "date"), "News not found"),
    "homework": ("child", "homework", "homework_id", ("id", "subject", "descr", "date"), "Homework not found"),
    "circular": ("school", "circulars", "circular_id", ("id", "subject", "body", "date"), "Circular not found"),
    "email": ("parent", "emails", "email_id", ("id", "subject", "body", "date"), "Email not found"),
    "assignment": ("child", "assignments", "assignment_id", ("id", "title", "subject", "descr", "date"),
                   "Assignment not found"),
}


def detail(name):
    scope, coll, idf, keys, missing = DETAILS[name]

    def handler(f, req):
        wanted = f.get(idf)
        item = next((i for i in items_of(scope, coll, f, missing) if wanted and i.get("id") == wanted), None)
        if not item:
            raise Fail(missing)
        out = pick(item, keys)
        out["attachments"] = [file_url(req["base"], a) for a in item.get("attachments") or []]
        return out
    return handler


def student_attendance(f, req):
    c = child(f.get("enrollment_no"))[1]
    if not c:
        raise Fail("Student not found")
    a, b = date_range(f)
    days = attendance(c)
    return {"student_attendance": [{"attendance_date": fmt(d), "attendance_flag": days[d]}
                                   for d in sorted(days) if a <= d <= b]}


def school_calender(f, req):
    a, b = date_range(f)
    events = [e for e in school().get("calendar") or [] if a <= pdate(e["date"]) <= b]
    events.sort(key=lambda e: pdate(e["date"]))
    rows = [{"event_desc": s(e.get("desc")), "event_date": e["date"]} for e in events]
    return {"school_calendar": rows or "No events"}


def time_table(f, req):
    k = klass(f.get("class_id"))
    lectures = sorted((k or {}).get("timetable") or [], key=lambda l: (DAYS.index(l["day"]), int(l["lect_no"])))
    if not lectures:
        raise Fail("No timetable for this class")
    return {"timetable": [{"lect_no": s(l["lect_no"]), "day_desc": l["day"], "course_name": s(l.get("course")),
                           "lect_timing": s(l.get("time"))} for l in lectures]}


def fee_due(f, req):
    c = child(f.get("enrollment_no"))[1]
    rows = (c or {}).get("fees") or []
    if not rows:
        raise Fail("No fee details")
    out = []
    for r in rows:
        exp, paid = Decimal(money(r.get("expected"))), Decimal(money(r.get("paid")))
        out.append({"term_desc": s(r.get("term")), "fee_type": s(r.get("type")), "expected_fee": str(exp),
                    "paid_amount": str(paid), "fee_due": str(exp - paid)})
    return {"FeeDue": out}


def getAlbumList(f, req):
    albums = school().get("albums") or []
    if not albums:
        raise Fail("No albums")
    rows = []
    for a in albums:
        cover = a.get("cover") or next(iter(a.get("photos") or []), "")
        rows.append({"album_id": s(a.get("id")), "album_desc": s(a.get("desc")),
                     "cover_photo_path": file_url(req["base"], cover) if cover else "-"})
    return {"album": rows}


def getPhotoList(f, req):
    name = (f.get("album_name") or "").strip()
    album = next((a for a in school().get("albums") or [] if name and a.get("desc") == name), None)
    if not album:
        raise Fail("Album not found")
    if not album.get("photos"):
        raise Fail("No photos in this album")
    return {"image_path": [file_url(req["base"], p) for p in album["photos"]]}


def getTeacherList(f, req):
    c = child(f.get("enrollment_no"))[1]
    if not c:
        raise Fail("Student not found")
    rows = []
    for t in school().get("threads") or []:
        if t.get("enrollment_no") != c["enrollment_no"]:
            continue
        teach = teacher(t.get("teacher_id")) or {}
        msgs = by_time(t.get("messages") or [])
        rows.append({"teacher_id": s(t.get("teacher_id")), "teacher_name": s(teach.get("name")),
                     "subject_names": ", ".join((teach.get("subjects") or {}).get(c.get("class_id"), [])),
                     "communication_id": s(t["id"]), "old_communication_id": s(t.get("old_id") or "0"),
                     "communication_desc": s(msgs[-1].get("descr") if msgs else t.get("subject"))})
    if not rows:
        raise Fail("No teachers")
    return {"teachers": rows}


def getcommunication(f, req):
    t = thread(f.get("communication_id"))
    if not t or not f.get("enrollment_no") or t.get("enrollment_no") != f.get("enrollment_no"):
        raise Fail("Conversation not found")
    msgs = by_time(t.get("messages") or [])
    if not msgs:
        raise Fail("No messages yet")
    return {"thread": [{"id": s(m.get("id")), "date": s(m.get("date")), "subject": s(t.get("subject")),
                        "descr": s(m.get("descr")), "source": s(m.get("source"))} for m in msgs]}


def communicate(f, req):
    c = owned_child(f)
    if not c:
        raise Fail("Unknown parent")
    t = thread(f.get("communication_id"))
    if (not t or t.get("enrollment_no") != c["enrollment_no"] or not f.get("teacher_id")
            or t.get("teacher_id") != f.get("teacher_id")):
        raise Fail("Conversation not found")
    descr = req["raw"].get("descr", "")
    if "descr" not in f:
        raise Fail("Message is empty")
    msgs = t.setdefault("messages", [])
    top = max([int(m["id"]) for m in msgs if str(m.get("id", "")).isdigit()] or [0])
    msgs.append({"id": str(top + 1), "date": fmt(dt.date.today()), "subject": t.get("subject"),
                 "descr": descr, "source": "PTS"})
    return {"msg": "Message sent"}


CODE_STYLE = {"authenticate_parent", "logout", "student_profile", "student_attendance", "school_calender"}
ENDPOINTS = {f.__name__: f for f in (authenticate_parent, logout, notification, student_profile,
                                     student_attendance, school_calender, time_table, fee_due, getAlbumList,
                                     getPhotoList, getTeacherList, getcommunication, communicate)}
ENDPOINTS.update({n: dashboard(n) for n in LISTS})
ENDPOINTS.update({n: detail(n) for n in DETAILS})
FALLBACK = {"authenticate_parent": "Invalid username or password", "logout": "Unknown parent",
            "notification": "No notifications", "student_profile": "Student not found",
            "student_attendance": "Student not found", "school_calender": "Invalid date range",
            "time_table": "No timetable for this class", "fee_due": "No fee details", "getAlbumList": "No albums",
            "getPhotoList": "Album not found", "getTeacherList": "No teachers",
            "getcommunication": "Conversation not found", "communicate": "Conversation not found"}
FALLBACK.update({n: v[4] for n, v in LISTS.items()})
FALLBACK.update({n: v[4] for n, v in DETAILS.items()})


def answer(name, raw, host):
    """The JSON reply of a POST endpoint (always an object with string scalars)."""
    if name not in ENDPOINTS:
        return UNKNOWN
    status, message = ("code", "result") if name in CODE_STYLE else ("result", "msg")
    fields = {k: v for k, v in raw.items() if v.strip() not in ("", "null")}
    url = fields.get("school_url", "").rstrip("/")
    base = url if url.startswith(("http://", "https://")) else "http://" + (host or "127.0.0.1")
    try:
        if fields.get("school_code") != school()["code"]:
            raise Fail("Unknown school")
        with LOCK:
            reply = ENDPOINTS[name](fields, {"base": base, "raw": raw})
            out = {status: "0"}
            out.update(reply)
            return json.loads(json.dumps(out))   # a deep copy: nothing shared with the live data
    except Fail as e:
        return {status: "1", message: str(e)}
    except Exception as e:  # an internal error becomes the endpoint's failure reply
        sys.stderr.write("error in %s: %r\n" % (name, e))
        return {status: "1", message: FALLBACK[name]}


# ---------------------------------------------------------------- browser pages

def page(title, body):
    return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head>"
            "<body><h1>%s</h1>%s</body></html>" % (html.escape(title), html.escape(title), body))


DENIED = (403, page("Access denied", "<p>The link is not valid for this account.</p>"))


def lms_page(q):
    p, c = child(q.get("enrollment_no"))
    if (q.get("dbConnVar") != school()["code"] or not p or parent(q.get("parent_id")) is not p
            or q.get("pin") != p["password"]):
        return DENIED
    k = klass(c.get("class_id")) or {}
    return 200, page("Learning Management", "<p>%s, class %s</p><p>No lessons assigned yet.</p>"
                     % (html.escape(s(c.get("name"))), html.escape(s(k.get("name")))))


def progress_page(q):
    p, c = child(q.get("enrollment_no"))
    key = q.get("key") or ""
    if q.get("dbConnVar") != school()["code"] or not p or q.get("tile_id") != p["password"] or len(key) < 64:
        return DENIED
    if progress_key(p["parent_id"].upper(), key[64:], p["password"]) != key:
        return DENIED
    k = klass(c.get("class_id")) or {}
    head = "<p>%s, class %s</p>" % (html.escape(s(c.get("name"))), html.escape(s(k.get("name"))))
    rows = c.get("progress_card") or []
    if not rows:
        return 200, page("Progress Card", head + "<p>No progress card published yet</p>")
    subjects, terms, cells = [], [], {}
    for r in rows:
        subjects += [r["subject"]] if r["subject"] not in subjects else []
        terms += [r["term"]] if r["term"] not in terms else []
        cells[r["subject"], r["term"]] = "%s/%s" % (r.get("marks"), r.get("max"))
    table = "<tr><th>Subject</th>" + "".join("<th>%s</th>" % html.escape(t) for t in terms) + "</tr>"
    for sub in subjects:
        table += "<tr><td>%s</td>" % html.escape(sub) + "".join(
            "<td>%s</td>" % html.escape(cells.get((sub, t), "-")) for t in terms) + "</tr>"
    return 200, page("Progress Card", head + "<table border=\"1\">%s</table>" % table)


def home_page(q):
    name = html.escape(school()["name"])
    return 200, page(school()["name"], "<p>Welcome to %s.</p>" % name)


PAGES = {"/MobileWeb/jsp_webview/AuthenticateAppLMS.jsp": lms_page, "/progress_card": progress_page, "/": home_page}


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    server_version = "SchoolStandIn/1.0"

    def log_message(self, *args):
        pass

    def send(self, code, body, ctype):
        data = body if isinstance(body, bytes) else body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def send_json(self, obj):
        self.send(200, json.dumps(obj, ensure_ascii=False), "application/json; charset=utf-8")

    def do_POST(self):
        try:
            n = int(self.headers.get("Content-Length") or 0)
            body = self.rfile.read(n).decode("utf-8", "replace") if n > 0 else ""
            raw = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        except ValueError:
            raw = {}
        self.send_json(answer(urlsplit(self.path).path.lstrip("/"), raw, self.headers.get("Host")))

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.startswith("/files/"):
            return self.send_file(url.path[len("/files/"):])
        if url.path in PAGES:
            q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
            code, text = PAGES[url.path](q)
            return self.send(code, text, "text/html; charset=utf-8")
        self.send_json(UNKNOWN)

    def send_file(self, rel):
        rel = unquote(rel)
        path = os.path.join(FILES, *rel.split("/"))
        if ".." in rel.split("/") or "\\" in rel or not rel or not os.path.isfile(path):
            return self.send(404, "Not found", "text/plain; charset=utf-8")
        with open(path, "rb") as fh:
            data = fh.read()
        self.send(200, data, TYPES.get(os.path.splitext(path)[1].lower(), "application/octet-stream"))


def main():
    global DATA, FILES
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description="Stand-in for the school's server (not the real one).")
    ap.add_argument("--port", type=int, default=18080)
    ap.add_argument("--data", default=os.path.join(here, "school-data.json"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as fh:
        DATA = resolve(json.load(fh), dt.date.today())
    FILES = os.path.join(os.path.dirname(os.path.abspath(args.data)), "files")
    try:
        httpd = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    except OSError as e:
        if e.errno == errno.EADDRINUSE:
            print("port %d is already in use: another copy of the school server is serving" % args.port,
                  flush=True)
            sys.exit(0)
        raise
    httpd.daemon_threads = True
    print("school server listening on http://127.0.0.1:%d" % args.port, flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
