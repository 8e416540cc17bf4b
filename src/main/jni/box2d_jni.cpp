// Native side of com.zaldaren.gravity.Box2d: a thin layer over Box2D 2.4.1.
//
// Conventions (see Box2d.java and PhysicalGameObject.setShape):
//  - Units are metres (Java divides pixels by 100); y grows downwards, so gravity is +y.
//  - Body ids are 0, 1, 2, ... in creation order within one world. b2init/b2restart make a new
//    world and start again at 0. A destroyed id stays a dead slot and is never reused.
//  - Every call on a dead id is a no-op returning 0.
//  - Only the natives that the Java code calls are implemented; the rest of Box2d.java's
//    declarations (point and collision queries, contact points, local-point velocities) are not.
//  - New contacts found during step() are delivered to Collisions.OnCollision(int,int,float)
//    after world->Step returns, once per contact, with force = peak normal impulse / step length.

#include <jni.h>
#include <box2d/box2d.h>

#include <algorithm>
#include <unordered_map>
#include <vector>

namespace {

// ---------------------------------------------------------------------------------------------
// World state
// ---------------------------------------------------------------------------------------------

const int kVelocityIterations = 8;
const int kPositionIterations = 3;

// What we keep per body id.
struct Slot {
	b2Body* body = nullptr; // nullptr once destroyed
};

// One new contact collected during a step.
struct Report {
	int idA;
	int idB;
	float force; // mean force in newtons over the step (0 if never solved)
};

b2World* g_world = nullptr;
std::vector<Slot> g_slots;
float g_stepSeconds = 1.0f / 30.0f;
bool g_reporting = false;  // set by startCallback for the current world

// Cached Java callback target.
jclass g_collisionsClass = nullptr;
jmethodID g_onCollision = nullptr;

int idOf(b2Body* body) {
	return static_cast<int>(body->GetUserData().pointer);
}

// Body for an id, or nullptr if there is no world, the id is unknown or the body is dead.
b2Body* bodyFor(jint id) {
	if (g_world == nullptr || id < 0 || id >= static_cast<jint>(g_slots.size()))
		return nullptr;
	return g_slots[id].body;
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
		pending[contact] = reports.size();
		reports.push_back(Report{idOf(contact->GetFixtureA()->GetBody()),
				idOf(contact->GetFixtureB()->GetBody()), 0.0f});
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
		pending.erase(it);
	}

	void EndContact(b2Contact* contact) override {
		// The contact is about to be freed. One that ends before it was ever solved is still
		// reported, with force 0.
		pending.erase(contact);
	}
};

ContactCollector g_collector;

// Creates a body with one fixture and gives it the next id.
int addBody(float x, float y, float angle, bool isStatic, bool isBullet, bool fixedRotation,
            const b2Shape& shape, float density, float friction, float restitution) {
	int id = static_cast<int>(g_slots.size());

	b2BodyDef bd;
	bd.type = isStatic ? b2_staticBody : b2_dynamicBody;
	bd.position.Set(x, y);
	bd.angle = angle;
	bd.bullet = isBullet;
	bd.fixedRotation = fixedRotation;
	bd.userData.pointer = static_cast<uintptr_t>(id);

	b2FixtureDef fd;
	fd.shape = &shape;
	fd.density = density;
	fd.friction = friction;
	fd.restitution = restitution;

	b2Body* body = g_world->CreateBody(&bd);
	body->CreateFixture(&fd);

	Slot slot;
	slot.body = body;
	g_slots.push_back(slot);
	return id;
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

} // namespace

// =============================================================================================
// JNI entry points
// =============================================================================================

#define JNI_FN(ret, name) extern "C" JNIEXPORT ret JNICALL Java_com_zaldaren_gravity_Box2d_##name

// --- world -----------------------------------------------------------------------------------

// Replaces the current world with an empty one with gravity (0, +gravity); one step lasts
// timeStep / 60 * scale seconds (b2init(19, 2, 1) gives 1/30 s), which is returned. Contact
// reporting is off until startCallback.
float newWorld(float gravity, int timeStep, float scale) {
	delete g_world; // also frees every body, fixture and contact
	g_slots.clear();
	g_collector.Reset();
	g_reporting = false;
	g_stepSeconds = timeStep / 60.0f * scale;
	g_world = new b2World(b2Vec2(0.0f, gravity));
	g_world->SetContactListener(&g_collector);
	return g_stepSeconds;
}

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
	if (g_world == nullptr)
		return;

	g_collector.Reset();
	g_world->Step(g_stepSeconds, kVelocityIterations, kPositionIterations);

	std::vector<Report> reports;
	reports.swap(g_collector.reports);
	g_collector.pending.clear();
	if (reports.empty() || !g_reporting || !findCallback(env))
		return;

	for (const Report& r : reports) {
		env->CallStaticVoidMethod(g_collisionsClass, g_onCollision, r.idA, r.idB, r.force);
		if (env->ExceptionCheck())
			return; // leave the exception for Java
	}
}

// --- body creation ---------------------------------------------------------------------------

// Called as (x, y, vertices, count, density, friction, restitution, isStatic, isBullet,
// isPlayerPenetratable, fixedRotation, angle). (x, y) is the body origin, vertices are local;
// Box2D makes the convex hull of them, in either winding. Penetratable bodies still collide:
// ninjas and bombs stand on the ground and take their damage from contacts.
JNI_FN(jint, b2createPolygonBody)(JNIEnv* env, jclass, jfloat x, jfloat y, jfloatArray points,
                                  jint size, jfloat density, jfloat friction, jfloat restitution,
                                  jboolean isStatic, jboolean isBullet, jboolean,
                                  jboolean fixedRotation, jfloat angle) {
	std::vector<jfloat> buf(2 * size);
	env->GetFloatArrayRegion(points, 0, 2 * size, buf.data());
	std::vector<b2Vec2> vertices;
	for (jint i = 0; i < size; ++i)
		vertices.push_back(b2Vec2(buf[2 * i], buf[2 * i + 1]));
	b2PolygonShape shape;
	shape.Set(vertices.data(), size);
	return addBody(x, y, angle, isStatic, isBullet, fixedRotation, shape, density, friction,
	               restitution);
}

// Called as (cx, cy, radius, density, friction, restitution, isStatic, isBullet,
// isPlayerPenetratable, isPlayer, fixedRotation): the body origin is the circle's centre.
JNI_FN(jint, b2createCircleBody)(JNIEnv*, jclass, jfloat cx, jfloat cy, jfloat radius,
                                 jfloat density, jfloat friction, jfloat restitution,
                                 jboolean isStatic, jboolean isBullet, jboolean, jboolean,
                                 jboolean fixedRotation) {
	b2CircleShape shape;
	shape.m_radius = radius;
	return addBody(cx, cy, 0.0f, isStatic, isBullet, fixedRotation, shape, density, friction,
	               restitution);
}

// Destroys the body; later calls on the id do nothing.
JNI_FN(void, destroyGameObject)(JNIEnv*, jclass, jint id) {
	b2Body* body = bodyFor(id);
	if (body == nullptr)
		return;
	g_world->DestroyBody(body);
	g_slots[id].body = nullptr;
}

// Parks the body at (-100, -100), still and disabled, so it no longer collides or moves.
JNI_FN(void, moveBodyOutside)(JNIEnv*, jclass, jint id) {
	b2Body* body = bodyFor(id);
	if (body == nullptr)
		return;
	body->SetLinearVelocity(b2Vec2(0.0f, 0.0f));
	body->SetAngularVelocity(0.0f);
	body->SetTransform(b2Vec2(-100.0f, -100.0f), body->GetAngle());
	body->SetEnabled(false); // leaves the broad-phase and drops its contacts
}

// --- forces and velocities -------------------------------------------------------------------

JNI_FN(void, applyForceToCenter)(JNIEnv*, jclass, jint id, jfloat fx, jfloat fy) {
	if (b2Body* body = bodyFor(id))
		body->ApplyForceToCenter(b2Vec2(fx, fy), true);
}

JNI_FN(void, applyImpulseToCenter)(JNIEnv*, jclass, jint id, jfloat ix, jfloat iy) {
	if (b2Body* body = bodyFor(id))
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
	if (b2Body* body = bodyFor(id))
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

// Mass in kg; 0 for static bodies.
JNI_FN(jfloat, getMass)(JNIEnv*, jclass, jint id) {
	b2Body* body = bodyFor(id);
	return body ? body->GetMass() : 0.0f;
}

// Sets a dynamic body's mass, its rotational inertia scaled along, and returns the mass Box2D
// keeps: it gives a dynamic body of mass 0 a mass of 1.
JNI_FN(jfloat, setMass)(JNIEnv*, jclass, jint id, jfloat mass) {
	b2Body* body = bodyFor(id);
	if (body == nullptr)
		return 0.0f;
	b2MassData md;
	body->GetMassData(&md);
	if (md.mass > 0.0f)
		md.I *= mass / md.mass;
	md.mass = mass;
	body->SetMassData(&md);
	return body->GetMass();
}
