// Native side of com.zaldaren.gravity.Box2d: a thin layer over Box2D 2.4.1.
//
// Conventions (see Box2d.java and PhysicalGameObject.setShape):
//  - Units are metres (Java divides pixels by 100); y grows downwards, so gravity is +y.
//  - Body ids are 0, 1, 2, ... in creation order within one world. b2init/b2restart make a new
//    world and start again at 0. A destroyed id stays a dead slot and is never reused.
//  - Every call on a dead or unknown id, or before b2init, is a no-op returning 0/false.
//  - New contacts found during step() are delivered to Collisions.OnCollision(int,int,float)
//    after world->Step returns, once per contact, with force = peak normal impulse / step length.

#include <jni.h>
#include <box2d/box2d.h>

#include <algorithm>
#include <cmath>
#include <unordered_map>
#include <vector>

namespace {

// ---------------------------------------------------------------------------------------------
// World state
// ---------------------------------------------------------------------------------------------

const int kVelocityIterations = 8;
const int kPositionIterations = 3;
const float kDefaultGravity = 19.0f;
const float kDefaultStep = 1.0f / 30.0f;

// What we keep per body id.
struct Slot {
	b2Body* body = nullptr;        // nullptr once destroyed
	bool massless = false;         // setMass(id, 0) was called: reports mass 0, ignores pushes
	bool playerPenetratable = false; // kept as data only; collisions stay on
	bool isPlayer = false;           // kept as data only
	b2Vec2 contactPoint = b2Vec2(0.0f, 0.0f); // world point of the last reported contact
};

// One new contact collected during a step.
struct Report {
	b2Contact* contact; // nullptr once the contact has ended or was solved
	int idA;
	int idB;
	float force;        // mean force in newtons over the step (0 if never solved)
	b2Vec2 point;       // world contact point
	bool solved;
};

b2World* g_world = nullptr;
std::vector<Slot> g_slots;
float g_stepSeconds = kDefaultStep;
bool g_reporting = false;       // set by startCallback for the current world
float g_lastForce = 0.0f;       // returned by getCollisionImpulse
unsigned g_worldGeneration = 0; // bumps on every new world, to notice a restart from Java

// Cached Java callback target.
jclass g_collisionsClass = nullptr;
jmethodID g_onCollision = nullptr;

float finiteOr(float v, float fallback) {
	return std::isfinite(v) ? v : fallback;
}

int idOf(b2Body* body) {
	return static_cast<int>(body->GetUserData().pointer);
}

// Body for an id, or nullptr if there is no world, the id is unknown or the body is dead.
b2Body* bodyFor(jint id) {
	if (g_world == nullptr || id < 0 || id >= static_cast<jint>(g_slots.size()))
		return nullptr;
	return g_slots[id].body;
}

// Midpoint of the manifold points of a contact, in world coordinates.
b2Vec2 contactPointOf(b2Contact* contact) {
	b2WorldManifold wm;
	contact->GetWorldManifold(&wm);
	int n = contact->GetManifold()->pointCount;
	if (n <= 0)
		return contact->GetFixtureA()->GetBody()->GetWorldCenter();
	b2Vec2 sum(0.0f, 0.0f);
	for (int i = 0; i < n; ++i)
		sum += wm.points[i];
	return (1.0f / n) * sum;
}

// ---------------------------------------------------------------------------------------------
// Contact listener: collects each new contact once per its life.
// ---------------------------------------------------------------------------------------------

class ContactCollector : public b2ContactListener {
public:
	std::vector<Report> reports;                    // new contacts of the current step, in order
	std::unordered_map<b2Contact*, size_t> pending; // contacts waiting for their first PostSolve

	void Reset() {
		reports.clear();
		pending.clear();
	}

	void BeginContact(b2Contact* contact) override {
		if (!g_reporting)
			return;
		Report r;
		r.contact = contact;
		r.idA = idOf(contact->GetFixtureA()->GetBody());
		r.idB = idOf(contact->GetFixtureB()->GetBody());
		r.force = 0.0f;
		r.point = contactPointOf(contact);
		r.solved = false;
		pending[contact] = reports.size();
		reports.push_back(r);
	}

	void PostSolve(b2Contact* contact, const b2ContactImpulse* impulse) override {
		auto it = pending.find(contact);
		if (it == pending.end())
			return; // a resting contact already reported, or reporting is off
		Report& r = reports[it->second];
		float peak = 0.0f;
		for (int i = 0; i < impulse->count; ++i)
			peak = std::max(peak, impulse->normalImpulses[i]);
		r.force = peak / g_stepSeconds;
		r.point = contactPointOf(contact);
		r.solved = true;
		r.contact = nullptr;
		pending.erase(it);
	}

	void EndContact(b2Contact* contact) override {
		// The contact is about to be freed; forget the pointer. A contact that ends before it
		// was ever solved is still reported, with force 0.
		auto it = pending.find(contact);
		if (it == pending.end())
			return;
		reports[it->second].contact = nullptr;
		pending.erase(it);
	}
};

ContactCollector g_collector;

// Replaces the current world with an empty one.
float newWorld(float gravity, int timeStep, float scale) {
	delete g_world; // also frees every body, fixture and contact
	g_slots.clear();
	g_collector.Reset();
	g_reporting = false;
	g_lastForce = 0.0f;
	++g_worldGeneration;

	// One step lasts timeStep/60 * scale seconds (b2init(19, 2, 1) gives 1/30 s).
	float seconds = static_cast<float>(timeStep) / 60.0f * scale;
	g_stepSeconds = (std::isfinite(seconds) && seconds > 0.0f) ? seconds : kDefaultStep;

	g_world = new b2World(b2Vec2(0.0f, finiteOr(gravity, kDefaultGravity)));
	g_world->SetContactListener(&g_collector);
	return g_stepSeconds;
}

// Bodies may be created before b2init; they then get a default world (gravity 19, 1/30 s).
bool ensureWorld() {
	if (g_world == nullptr)
		newWorld(kDefaultGravity, 2, 1.0f);
	return !g_world->IsLocked();
}

// Creates a body with one fixture and gives it the next id.
int addBody(float x, float y, float angle, bool isStatic, bool isBullet, bool fixedRotation,
            const b2Shape& shape, float density, float friction, float restitution,
            bool penetratable, bool isPlayer) {
	int id = static_cast<int>(g_slots.size());

	b2BodyDef bd;
	bd.type = isStatic ? b2_staticBody : b2_dynamicBody;
	bd.position.Set(finiteOr(x, 0.0f), finiteOr(y, 0.0f));
	bd.angle = finiteOr(angle, 0.0f);
	bd.bullet = isBullet;
	bd.fixedRotation = fixedRotation;
	bd.userData.pointer = static_cast<uintptr_t>(id);

	b2FixtureDef fd;
	fd.shape = &shape;
	fd.density = std::max(0.0f, finiteOr(density, 0.0f));
	fd.friction = std::max(0.0f, finiteOr(friction, 0.0f));
	fd.restitution = std::max(0.0f, finiteOr(restitution, 0.0f));

	b2Body* body = g_world->CreateBody(&bd);
	body->CreateFixture(&fd);

	Slot slot;
	slot.body = body;
	slot.playerPenetratable = penetratable;
	slot.isPlayer = isPlayer;
	g_slots.push_back(slot);
	return id;
}

// ---------------------------------------------------------------------------------------------
// Polygon clean-up: Box2D's b2PolygonShape::Set asserts on degenerate input, so we hand it a
// convex, counter-clockwise hull with at least 3 well separated points and a real area.
// ---------------------------------------------------------------------------------------------

float cross(const b2Vec2& o, const b2Vec2& a, const b2Vec2& b) {
	return (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x);
}

float polygonArea(const std::vector<b2Vec2>& p) {
	float a = 0.0f;
	for (size_t i = 0; i < p.size(); ++i) {
		const b2Vec2& u = p[i];
		const b2Vec2& v = p[(i + 1) % p.size()];
		a += u.x * v.y - v.x * u.y;
	}
	return 0.5f * a;
}

// Andrew's monotone chain; returns the hull counter-clockwise without collinear points.
std::vector<b2Vec2> convexHull(std::vector<b2Vec2> pts) {
	std::sort(pts.begin(), pts.end(), [](const b2Vec2& a, const b2Vec2& b) {
		return a.x < b.x || (a.x == b.x && a.y < b.y);
	});
	if (pts.size() < 3)
		return pts;
	std::vector<b2Vec2> hull(2 * pts.size());
	size_t k = 0;
	for (size_t i = 0; i < pts.size(); ++i) { // lower chain
		while (k >= 2 && cross(hull[k - 2], hull[k - 1], pts[i]) <= 0.0f)
			--k;
		hull[k++] = pts[i];
	}
	for (size_t i = pts.size() - 1, t = k + 1; i > 0; --i) { // upper chain
		while (k >= t && cross(hull[k - 2], hull[k - 1], pts[i - 1]) <= 0.0f)
			--k;
		hull[k++] = pts[i - 1];
	}
	hull.resize(k - 1); // the last point repeats the first
	return hull;
}

// Builds a valid polygon from raw vertices; falls back to a box around them if degenerate.
void makePolygon(const std::vector<b2Vec2>& raw, b2PolygonShape* shape) {
	// Drop points closer than a linear slop to one already kept (Box2D welds at half that).
	std::vector<b2Vec2> pts;
	for (const b2Vec2& p : raw) {
		bool close = false;
		for (const b2Vec2& q : pts)
			if (b2DistanceSquared(p, q) < b2_linearSlop * b2_linearSlop)
				close = true;
		if (!close)
			pts.push_back(p);
	}

	std::vector<b2Vec2> hull = convexHull(pts);

	// Too many corners for Box2D: drop the corner whose removal loses the least area.
	while (hull.size() > static_cast<size_t>(b2_maxPolygonVertices)) {
		size_t best = 0;
		float bestLoss = 0.0f;
		for (size_t i = 0; i < hull.size(); ++i) {
			const b2Vec2& prev = hull[(i + hull.size() - 1) % hull.size()];
			const b2Vec2& next = hull[(i + 1) % hull.size()];
			float loss = std::fabs(cross(prev, hull[i], next));
			if (i == 0 || loss < bestLoss) {
				best = i;
				bestLoss = loss;
			}
		}
		hull.erase(hull.begin() + best);
	}

	// 1e-4 m² is one square pixel: anything thinner is treated as degenerate.
	if (hull.size() >= 3 && polygonArea(hull) > 1e-4f) {
		shape->Set(hull.data(), static_cast<int32>(hull.size()));
		return;
	}

	// Degenerate (a line, a point, or nothing): use a thin box over the points' bounding box.
	b2Vec2 lo(0.0f, 0.0f), hi(0.0f, 0.0f);
	if (!raw.empty()) {
		lo = hi = raw[0];
		for (const b2Vec2& p : raw) {
			lo = b2Min(lo, p);
			hi = b2Max(hi, p);
		}
	}
	const float minHalf = 0.02f; // 2 px
	float hx = std::max(0.5f * (hi.x - lo.x), minHalf);
	float hy = std::max(0.5f * (hi.y - lo.y), minHalf);
	shape->SetAsBox(hx, hy, 0.5f * (lo + hi), 0.0f);
}

// Looks up Collisions.OnCollision once; returns false with a Java exception pending on failure.
bool findCallback(JNIEnv* env) {
	if (g_onCollision != nullptr)
		return true;
	jclass local = env->FindClass("com/zaldaren/gravity/Collisions");
	if (local == nullptr)
		return false;
	jmethodID method = env->GetStaticMethodID(local, "OnCollision", "(IIF)V");
	if (method == nullptr) {
		env->DeleteLocalRef(local);
		return false;
	}
	g_collisionsClass = static_cast<jclass>(env->NewGlobalRef(local));
	env->DeleteLocalRef(local);
	g_onCollision = method;
	return true;
}

// True if the two bodies currently have a touching contact.
bool touching(jint id1, jint id2) {
	b2Body* a = bodyFor(id1);
	b2Body* b = bodyFor(id2);
	if (a == nullptr || b == nullptr || a == b)
		return false;
	for (b2ContactEdge* e = a->GetContactList(); e != nullptr; e = e->next)
		if (e->other == b && e->contact->IsTouching())
			return true;
	return false;
}

} // namespace

// =============================================================================================
// JNI entry points
// =============================================================================================

#define JNI_FN(ret, name) extern "C" JNIEXPORT ret JNICALL Java_com_zaldaren_gravity_Box2d_##name

// --- world -----------------------------------------------------------------------------------

// Both create a fresh, empty world with gravity (0, +gravity) and return the step length in
// seconds (timeStep / 60 * scale). Contact reporting is off until startCallback.
JNI_FN(jfloat, b2init)(JNIEnv*, jclass, jfloat gravity, jint timeStep, jfloat scale) {
	return newWorld(gravity, timeStep, scale);
}

JNI_FN(jfloat, b2restart)(JNIEnv*, jclass, jfloat gravity, jint timeStep, jfloat scale) {
	return newWorld(gravity, timeStep, scale);
}

// Turns contact reporting on for the current world.
JNI_FN(void, startCallback)(JNIEnv*, jclass) {
	if (g_world != nullptr)
		g_reporting = true;
}

// Advances the world one step, then hands the step's new contacts to Java.
JNI_FN(void, step)(JNIEnv* env, jclass) {
	if (g_world == nullptr || g_world->IsLocked())
		return;

	g_collector.Reset();
	g_world->Step(g_stepSeconds, kVelocityIterations, kPositionIterations);

	// Take the reports out first: Java handlers may destroy bodies (EndContact) or restart.
	std::vector<Report> reports;
	reports.swap(g_collector.reports);
	g_collector.pending.clear();
	if (reports.empty() || !g_reporting)
		return;

	if (!findCallback(env))
		return; // leave the exception for Java

	unsigned generation = g_worldGeneration;
	for (const Report& r : reports) {
		if (g_worldGeneration != generation)
			return; // a handler restarted the world: the rest refer to the old one
		// Skip contacts whose body a previous handler already destroyed.
		if (bodyFor(r.idA) == nullptr || bodyFor(r.idB) == nullptr)
			continue;
		g_lastForce = r.force;
		g_slots[r.idA].contactPoint = r.point;
		g_slots[r.idB].contactPoint = r.point;
		env->CallStaticVoidMethod(g_collisionsClass, g_onCollision, r.idA, r.idB, r.force);
		if (env->ExceptionCheck())
			return;
	}
}

// --- body creation ---------------------------------------------------------------------------

// Called as (x, y, vertices, count, density, friction, restitution, isStatic, isBullet,
// isPlayerPenetratable, fixedRotation, angle). (x, y) is the body origin, vertices are local.
JNI_FN(jint, b2createPolygonBody)(JNIEnv* env, jclass, jfloat x, jfloat y, jfloatArray points,
                                  jint size, jfloat density, jfloat friction, jfloat restitution,
                                  jboolean isStatic, jboolean isBullet, jboolean penetratable,
                                  jboolean fixedRotation, jfloat angle) {
	if (!ensureWorld())
		return -1;

	std::vector<b2Vec2> raw;
	if (points != nullptr) {
		jsize len = env->GetArrayLength(points);
		jsize n = std::max<jint>(0, std::min<jint>(size, len / 2));
		std::vector<jfloat> buf(2 * n);
		if (n > 0)
			env->GetFloatArrayRegion(points, 0, 2 * n, buf.data());
		for (jsize i = 0; i < n; ++i)
			if (std::isfinite(buf[2 * i]) && std::isfinite(buf[2 * i + 1]))
				raw.push_back(b2Vec2(buf[2 * i], buf[2 * i + 1]));
	}

	b2PolygonShape shape;
	makePolygon(raw, &shape);
	return addBody(x, y, angle, isStatic, isBullet, fixedRotation, shape, density, friction,
	               restitution, penetratable, false);
}

// Called as (cx, cy, radius, density, friction, restitution, isStatic, isBullet,
// isPlayerPenetratable, isPlayer, fixedRotation): the body origin is the circle's centre.
JNI_FN(jint, b2createCircleBody)(JNIEnv*, jclass, jfloat cx, jfloat cy, jfloat radius,
                                 jfloat density, jfloat friction, jfloat restitution,
                                 jboolean isStatic, jboolean isBullet, jboolean penetratable,
                                 jboolean isPlayer, jboolean fixedRotation) {
	if (!ensureWorld())
		return -1;
	b2CircleShape shape;
	float r = finiteOr(radius, 0.0f);
	shape.m_radius = r > 0.01f ? r : 0.01f; // at least 1 px
	return addBody(cx, cy, 0.0f, isStatic, isBullet, fixedRotation, shape, density, friction,
	               restitution, penetratable, isPlayer);
}

// Destroys the body; later calls on the id do nothing.
JNI_FN(void, destroyGameObject)(JNIEnv*, jclass, jint id) {
	b2Body* body = bodyFor(id);
	if (body == nullptr || g_world->IsLocked())
		return;
	g_world->DestroyBody(body);
	g_slots[id].body = nullptr;
}

// Parks the body at (-100, -100), still and disabled, so it no longer collides or moves.
JNI_FN(void, moveBodyOutside)(JNIEnv*, jclass, jint id) {
	b2Body* body = bodyFor(id);
	if (body == nullptr || g_world->IsLocked())
		return;
	body->SetLinearVelocity(b2Vec2(0.0f, 0.0f));
	body->SetAngularVelocity(0.0f);
	body->SetTransform(b2Vec2(-100.0f, -100.0f), body->GetAngle());
	body->SetEnabled(false); // leaves the broad-phase and drops its contacts
}

// --- forces and velocities -------------------------------------------------------------------

JNI_FN(void, applyForceToCenter)(JNIEnv*, jclass, jint id, jfloat fx, jfloat fy) {
	b2Body* body = bodyFor(id);
	if (body == nullptr || g_slots[id].massless || !std::isfinite(fx) || !std::isfinite(fy))
		return;
	body->ApplyForceToCenter(b2Vec2(fx, fy), true);
}

JNI_FN(void, applyImpulseToCenter)(JNIEnv*, jclass, jint id, jfloat ix, jfloat iy) {
	b2Body* body = bodyFor(id);
	if (body == nullptr || g_slots[id].massless || !std::isfinite(ix) || !std::isfinite(iy))
		return;
	body->ApplyLinearImpulseToCenter(b2Vec2(ix, iy), true);
}

JNI_FN(void, stopAngularVelocity)(JNIEnv*, jclass, jint id) {
	if (b2Body* body = bodyFor(id))
		body->SetAngularVelocity(0.0f);
}

JNI_FN(void, stopLinearVelocity)(JNIEnv*, jclass, jint id) {
	if (b2Body* body = bodyFor(id))
		body->SetLinearVelocity(b2Vec2(0.0f, 0.0f));
}

JNI_FN(void, setVelocity)(JNIEnv*, jclass, jint id, jfloat vx, jfloat vy) {
	b2Body* body = bodyFor(id);
	if (body == nullptr || !std::isfinite(vx) || !std::isfinite(vy))
		return;
	body->SetLinearVelocity(b2Vec2(vx, vy));
}

JNI_FN(jfloat, getLinearVelocityX)(JNIEnv*, jclass, jint id) {
	b2Body* body = bodyFor(id);
	return body ? body->GetLinearVelocity().x : 0.0f;
}

JNI_FN(jfloat, getLinearVelocityY)(JNIEnv*, jclass, jint id) {
	b2Body* body = bodyFor(id);
	return body ? body->GetLinearVelocity().y : 0.0f;
}

// Velocity of a point given in body-local coordinates.
JNI_FN(jfloat, getLinearVelocityFromLocalPointX)(JNIEnv*, jclass, jint id, jfloat lx, jfloat ly) {
	b2Body* body = bodyFor(id);
	return body ? body->GetLinearVelocityFromLocalPoint(b2Vec2(lx, ly)).x : 0.0f;
}

JNI_FN(jfloat, getLinearVelocityFromLocalPointY)(JNIEnv*, jclass, jint id, jfloat lx, jfloat ly) {
	b2Body* body = bodyFor(id);
	return body ? body->GetLinearVelocityFromLocalPoint(b2Vec2(lx, ly)).y : 0.0f;
}

// --- position and mass -----------------------------------------------------------------------

JNI_FN(jfloat, getX)(JNIEnv*, jclass, jint id) {
	b2Body* body = bodyFor(id);
	return body ? body->GetPosition().x : 0.0f;
}

JNI_FN(jfloat, getY)(JNIEnv*, jclass, jint id) {
	b2Body* body = bodyFor(id);
	return body ? body->GetPosition().y : 0.0f;
}

JNI_FN(jfloat, getCenterX)(JNIEnv*, jclass, jint id) {
	b2Body* body = bodyFor(id);
	return body ? body->GetWorldCenter().x : 0.0f;
}

JNI_FN(jfloat, getCenterY)(JNIEnv*, jclass, jint id) {
	b2Body* body = bodyFor(id);
	return body ? body->GetWorldCenter().y : 0.0f;
}

JNI_FN(jfloat, getAngle)(JNIEnv*, jclass, jint id) {
	b2Body* body = bodyFor(id);
	return body ? body->GetAngle() : 0.0f;
}

// Mass in kg; 0 for static bodies and for bodies made massless by setMass(id, 0).
JNI_FN(jfloat, getMass)(JNIEnv*, jclass, jint id) {
	b2Body* body = bodyFor(id);
	if (body == nullptr || g_slots[id].massless)
		return 0.0f;
	return body->GetMass();
}

// Sets a dynamic body's mass (rotational inertia scales along) and returns the new getMass.
// Box2D cannot hold a dynamic body with zero mass, so mass <= 0 keeps the Box2D mass but turns
// gravity off for the body, makes getMass report 0 and makes force/impulse calls ignore it.
// A positive mass later restores it. Static bodies are left alone (returns 0).
JNI_FN(jfloat, setMass)(JNIEnv*, jclass, jint id, jfloat mass) {
	b2Body* body = bodyFor(id);
	if (body == nullptr || body->GetType() != b2_dynamicBody || g_world->IsLocked()
	    || !std::isfinite(mass))
		return 0.0f;
	Slot& slot = g_slots[id];

	if (mass <= 0.0f) {
		slot.massless = true;
		body->SetGravityScale(0.0f);
		return 0.0f;
	}

	b2MassData md;
	body->GetMassData(&md);
	float oldMass = md.mass > 0.0f ? md.mass : 1.0f;
	// md.I is about the body origin; scale the part about the centre of mass.
	float centreI = md.I - md.mass * b2Dot(md.center, md.center);
	md.I = centreI * (mass / oldMass) + mass * b2Dot(md.center, md.center);
	md.mass = mass;
	body->SetMassData(&md);

	slot.massless = false;
	body->SetGravityScale(1.0f);
	return body->GetMass();
}

// --- queries ---------------------------------------------------------------------------------

// True if the world point (x, y) lies inside one of the body's fixtures.
JNI_FN(jboolean, testPoint)(JNIEnv*, jclass, jint id, jfloat x, jfloat y) {
	b2Body* body = bodyFor(id);
	if (body == nullptr)
		return JNI_FALSE;
	for (b2Fixture* f = body->GetFixtureList(); f != nullptr; f = f->GetNext())
		if (f->TestPoint(b2Vec2(x, y)))
			return JNI_TRUE;
	return JNI_FALSE;
}

// The four collision tests are the same: do the two bodies touch right now?
JNI_FN(jboolean, detectCollision)(JNIEnv*, jclass, jint id1, jint id2) {
	return touching(id1, id2) ? JNI_TRUE : JNI_FALSE;
}

JNI_FN(jboolean, getPolysCollision)(JNIEnv*, jclass, jint id1, jint id2) {
	return touching(id1, id2) ? JNI_TRUE : JNI_FALSE;
}

JNI_FN(jboolean, getPolyCicrCollision)(JNIEnv*, jclass, jint id1, jint id2) {
	return touching(id1, id2) ? JNI_TRUE : JNI_FALSE;
}

JNI_FN(jboolean, getCircsCollision)(JNIEnv*, jclass, jint id1, jint id2) {
	return touching(id1, id2) ? JNI_TRUE : JNI_FALSE;
}

// World point of the body's most recently reported contact (0 if none or dead).
JNI_FN(jfloat, getCollisionPointX)(JNIEnv*, jclass, jint id) {
	return bodyFor(id) ? g_slots[id].contactPoint.x : 0.0f;
}

JNI_FN(jfloat, getCollisionPointY)(JNIEnv*, jclass, jint id) {
	return bodyFor(id) ? g_slots[id].contactPoint.y : 0.0f;
}

// Force (N) of the most recently reported contact.
JNI_FN(jfloat, getCollisionImpulse)(JNIEnv*, jclass) {
	return g_lastForce;
}
