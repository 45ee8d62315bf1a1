#!/usr/bin/env python3
"""Stand-in for the studio service and its image hosts, on 127.0.0.1:8083.

Every answer is computed from stubs/studio-data.json and the request: paths under
.../PhotoStudioService.svc/ answer JSON in the shapes the app's result classes parse; any other
path is an image, served by its file name from stubs/images/.
"""
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'studio-data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
STUDIOS = {s['id']: s for s in DATA['studios']}
OK = {'Success': True, 'Message': ''}


def failed(message):
    return {'Status': {'Success': False, 'Message': message}}


def ok(result):
    return {'Status': OK, 'Result': result}


def studio_row(s):
    return {'PhotoStudioID': s['id'], 'PhotoStudioName': s['name'], 'Telephone': s['phone'],
            'Address': s['address'], 'LogoLink': s['logo'], 'IsCollected': False,
            'ThemePhotoCount': len(s['themes']), 'PriceSetCount': len(s['priceSets'])}


def price_sets():
    for s in DATA['studios']:
        for p in s['priceSets']:
            yield s, p


def studio_list(query):
    try:
        page, size = int(query['pageno'][0]), int(query['pagesize'][0])
        city = query['cityid'][0]
    except (KeyError, ValueError):
        return failed('cityid, pageno and pagesize are required')
    if page < 1 or size < 1:
        return failed('pageno and pagesize start at 1')
    rows = [studio_row(s) for s in DATA['studios'] if s['city'] == city]
    return ok({'PhotoStudioList': rows[(page - 1) * size:page * size]})


def studio_answer(parts, query):
    """parts: the path after PhotoStudioService.svc/, split on '/' without empty segments."""
    if parts == ['mobile_sys', 'info']:
        return ok([{'Studiosum': len(DATA['studios']),
                    'Photosum': sum(len(s['themes']) for s in DATA['studios']),
                    'Albumsum': sum(1 for _ in price_sets())}])
    if parts == ['cities']:
        return ok(DATA['cities'])
    if not parts:
        return studio_list(query)
    if len(parts) == 3 and parts[0] == 'photostudio' and parts[2] == 'pricesetdetail':
        for s, p in price_sets():
            if str(p['id']) == parts[1]:
                return ok({'PriceSetID': str(p['id']), 'Content': p['content'], 'PhotoStudioID': s['id'],
                           'PhotoStudioName': s['name'], 'PhotoStudioPhone': s['phone']})
        return failed('价格套系%s不存在' % parts[1])
    s = STUDIOS.get(parts[0])
    if s is None:
        return failed('影楼%s不存在' % parts[0])
    if parts[1:] == ['pricesets']:
        return ok([{'PriceSetID': p['id'], 'PriceSetName': p['name'], 'Price': p['price'], 'Picture': '',
                    'PhotoStudioID': s['id'], 'IsCollected': False} for p in s['priceSets']])
    if parts[1:] == ['themephotoes']:
        return ok([{'ThemePhotoID': t['id'], 'Picture': t['picture'], 'PhotoStudioID': s['id'],
                    'Name': t['name']} for t in s['themes']])
    if len(parts) == 3 and parts[2] == 'themephotodetails':
        for t in s['themes']:
            if t['id'] == parts[1]:
                return ok([{'SmallImage': small, 'LargeImage': large} for small, large in t['photos']])
        return failed('主题%s不存在' % parts[1])
    if parts[1:] == ['about']:
        return ok({'PhotoStudioID': s['id'], 'Introduce': s['introduce'],
                   'ImageList': [{'ImagePath': path} for path in s['images']]})
    if parts[1:] == ['contact']:
        return ok({'PhotoStudioID': s['id'], 'Address': s['address'], 'AreaX': s['areaX'],
                   'AreaY': s['areaY'], 'BusRoutes': '', 'Email': s['email'],
                   'MobilePhone': s['mobile'], 'Phone': s['phone']})
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        marker = 'PhotoStudioService.svc/'
        if marker in url.path:
            parts = [p for p in url.path.split(marker, 1)[1].split('/') if p]
            answer = studio_answer(parts, parse_qs(url.query))
            if answer is None:
                return self.send_error(404)
            return self.reply(json.dumps(answer, ensure_ascii=False).encode('utf-8'),
                              'application/json; charset=utf-8')
        image = os.path.join(HERE, 'images', os.path.basename(url.path))
        if not os.path.isfile(image):
            return self.send_error(404)
        with open(image, 'rb') as f:
            self.reply(f.read(), 'image/png')

    def reply(self, body, content_type):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', 8083), Handler).serve_forever()
