package d;

class g extends f {
}
