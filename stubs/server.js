// Stand-in servers for this machine: not the real services.
// - DynamoDB: dynalite, in memory, with the tables of src/main/resources/schema.json created at start.
// - Google Directions (XML): a route from origin to destination, computed from the request (a known mode only).
// - The image host: the files of stubs/images under images.url, 404 for any other name.
// All listen on loopback, on the ports of src/main/resources/sdsrides.properties.
'use strict';
const fs = require('fs');
const http = require('http');
const path = require('path');
const dynalite = require('dynalite');

const resources = path.join(__dirname, '..', 'src', 'main', 'resources');
const settings = {};
for (const line of fs.readFileSync(path.join(resources, 'sdsrides.properties'), 'utf8').split('\n')) {
  const m = line.match(/^\s*([^#=\s]+)\s*=\s*(.*?)\s*$/);
  if (m) settings[m[1]] = m[2];
}
const dynamoUrl = new URL(settings['dynamodb.endpoint']);
const directionsUrl = new URL(settings['directions.url']);
const imagesUrl = new URL(settings['images.url']);
const images = path.join(__dirname, 'images');

function createTable(table) {
  return new Promise((resolve, reject) => {
    const body = JSON.stringify(table);
    const req = http.request({
      host: dynamoUrl.hostname, port: dynamoUrl.port, method: 'POST', path: '/',
      headers: {
        'Content-Type': 'application/x-amz-json-1.0',
        'X-Amz-Target': 'DynamoDB_20120810.CreateTable',
        'X-Amz-Date': new Date().toISOString().replace(/[-:]|\.\d+/g, ''),
        'Authorization': 'AWS4-HMAC-SHA256 Credential=local/20000101/us-east-1/dynamodb/aws4_request, ' +
          'SignedHeaders=host, Signature=local',
        'Content-Length': Buffer.byteLength(body),
      },
    }, (res) => {
      let out = '';
      res.on('data', (c) => { out += c; });
      res.on('end', () => (res.statusCode === 200 ? resolve() : reject(new Error(out))));
    });
    req.on('error', reject);
    req.end(body);
  });
}

// Google's encoded polyline format: each coordinate as a delta from the last, in 1e-5 degrees.
function encodePolyline(points) {
  let out = '';
  let last = [0, 0];
  for (const p of points) {
    for (let i = 0; i < 2; i++) {
      const e5 = Math.round(p[i] * 1e5);
      let v = e5 - Math.round(last[i] * 1e5);
      v = v < 0 ? ~(v << 1) : v << 1;
      while (v >= 0x20) {
        out += String.fromCharCode((0x20 | (v & 0x1f)) + 63);
        v >>= 5;
      }
      out += String.fromCharCode(v + 63);
    }
    last = p;
  }
  return out;
}

function location(tag, p) {
  return `<${tag}><lat>${p[0]}</lat><lng>${p[1]}</lng></${tag}>`;
}

function image(req, res) {
  const name = new URL(req.url, imagesUrl).pathname.slice(imagesUrl.pathname.length);
  const files = fs.readdirSync(images);
  if (!files.includes(name)) {
    res.writeHead(404);
    res.end();
    return;
  }
  res.writeHead(200, { 'Content-Type': 'image/png' });
  res.end(fs.readFileSync(path.join(images, name)));
}

function directions(req, res) {
  const q = new URL(req.url, directionsUrl).searchParams;
  const parse = (s) => (s || '').split(',').map(Number);
  const from = parse(q.get('origin'));
  const to = parse(q.get('destination'));
  const modes = ['driving', 'walking', 'bicycling', 'transit'];
  if (from.length !== 2 || to.length !== 2 || from.concat(to).some(isNaN) || !modes.includes(q.get('mode') || 'driving')) {
    res.writeHead(200, { 'Content-Type': 'application/xml' });
    res.end('<?xml version="1.0" encoding="UTF-8"?><DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>');
    return;
  }
  const mid = [(from[0] + to[0]) / 2, (from[1] + to[1]) / 2];
  const step = location('start_location', from) +
    `<polyline><points>${encodePolyline([from, mid, to])}</points></polyline>` + location('end_location', to);
  res.writeHead(200, { 'Content-Type': 'application/xml' });
  res.end('<?xml version="1.0" encoding="UTF-8"?><DirectionsResponse><status>OK</status><route><leg>' +
    `<step>${step}</step>${location('start_location', from)}${location('end_location', to)}` +
    '</leg></route></DirectionsResponse>');
}

const db = dynalite({ createTableMs: 0, deleteTableMs: 0 });
db.listen(Number(dynamoUrl.port), dynamoUrl.hostname, async () => {
  const tables = JSON.parse(fs.readFileSync(path.join(resources, 'schema.json'), 'utf8'));
  for (const t of tables) await createTable(t);
  // images.url shares the Directions stand-in's port; its path tells the two apart.
  const route = (req, res) => (new URL(req.url, imagesUrl).pathname.startsWith(imagesUrl.pathname) ? image : directions)(req, res);
  http.createServer(route).listen(Number(directionsUrl.port), directionsUrl.hostname, () => {
    console.log(`DynamoDB stand-in on ${dynamoUrl.host}, Directions and image stand-ins on ${directionsUrl.host}`);
  });
});
